/*
 * One DatabaseReference, built in onCreate, serves both the one-time read that fills the field and
 * the write done by Save, so both always touch the same node.
 */
package com.brarafen.EnglishWordTest;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the signed-in user's name from users/<uid>/userName and saves a new one there.
 */
public class Profil_Setting extends AppCompatActivity {

    private EditText edtUserName;
    private Button btnKaydet;
    private DatabaseReference userNameRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_setting);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
        edtUserName = findViewById(R.id.edtUserName);
        btnKaydet = findViewById(R.id.btnKaydet);
        // getCurrentUser must be non-null here, so this screen may only be opened after sign-in.
        userNameRef = FirebaseDatabase.getInstance().getReference("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("userName");

        // A single-value listener fires once and is then removed, so later changes made elsewhere
        // do not refresh the field.
        userNameRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                edtUserName.setText(dataSnapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed read only toasts; the field stays as it was and Save still works.
                Toast.makeText(getApplicationContext(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }
        });

        btnKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = edtUserName.getText().toString().trim();
                // A name of only spaces trims to empty and is refused; for example, " " shows the
                // fill-in toast and nothing is written.
                if (userName.isEmpty()) {
                    Toast.makeText(Profil_Setting.this, "Lütfen boş alanları doldurunuz!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // The write is not waited on: the saved toast and finish follow at once,
                    // whatever the write's outcome.
                    userNameRef.setValue(userName);
                    Toast.makeText(Profil_Setting.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
