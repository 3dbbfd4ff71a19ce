/*
 * Handles the start screen's two buttons: each first checks its fields with doluMu, then calls
 * FirebaseAuth asynchronously and reacts in a completion listener bound to this activity. Success
 * on either path goes through anaSayfa, which opens activity_callender and finishes this screen.
 * Failure shows the exception message from Firebase as a long toast. Sign-up also writes a User
 * record under users, keyed by the new uid.
 */
package com.brarafen.EnglishWordTest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Sign in with e-mail and password, or sign up with a user name too. Sign-up sets the account's
 * display name to the user name and writes users/<uid>. Both open the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText edtUserName, edtEmail, edtPassword;
    private Button btnGiris, btnKayit;
    private FirebaseAuth auth;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout;
     * the FirebaseAuth instance is shared by both flows.
     */
    private void init() {
        getSupportActionBar().setTitle("English Word Test");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
        edtUserName = findViewById(R.id.edtUserName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnGiris = findViewById(R.id.btnGiris);
        btnKayit = findViewById(R.id.btnKayit);
        auth = FirebaseAuth.getInstance();
    }

    /**
     * An empty field gives a toast and returns false, so nothing is sent.
     */
    private boolean doluMu(EditText... alanlar) {
        // Stops at the first blank field, so only one toast shows even when several are empty; a
        // field of only spaces counts as blank.
        for (EditText alan : alanlar) {
            if (alan.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Lütfen boş alanları doldurunuz!!!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void girisYap() {
        if (!doluMu(edtEmail, edtPassword)) {
            return;
        }
        // Only the e-mail is trimmed. The password goes exactly as typed, so spaces around it are
        // part of it, while a password of only spaces never reaches this call.
        auth.signInWithEmailAndPassword(edtEmail.getText().toString().trim(), edtPassword.getText().toString())
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            anaSayfa();
                        } else {
                            Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void kayitOl() {
        if (!doluMu(edtUserName, edtEmail, edtPassword)) {
            return;
        }
        final String userName = edtUserName.getText().toString().trim();
        final String email = edtEmail.getText().toString().trim();
        // On success the new account is also signed in, which is why anaSayfa can open the
        // signed-in home screen directly.
        auth.createUserWithEmailAndPassword(email, edtPassword.getText().toString())
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            // SaveWords reads the display name: "admin" and "admin-1" keep their
                            // words under Words/<display name> instead of Words/<uid>.
                            user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(userName).build());
                            // Neither the profile change nor this write is waited on; home opens
                            // right after both start. The record's last field starts as the string
                            // "0".
                            FirebaseDatabase.getInstance().getReference("users").child(user.getUid())
                                    .setValue(new User(userName, email, user.getUid(), "0"));
                            anaSayfa();
                        } else {
                            Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void anaSayfa() {
        // finish takes the login screen off the back stack, so Back from home does not return
        // here.
        startActivity(new Intent(LoginActivity.this, activity_callender.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();

        btnGiris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                girisYap();
            }
        });
        btnKayit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kayitOl();
            }
        });
    }
}
