/*
 * Builds a list screen over the shared words. It first wires the bottom navigation and a tap
 * handler, then reads Words/admin once, and only then creates the adapter. A tap looks up the
 * Words at the tapped position in that adapter and shows its Turkish text in a dialog; long
 * presses do nothing.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the shared words under "Words/admin" in sorted order; a tap shows the meaning.
 */
public class Words_List extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CustomRecyclerViewAdapter customRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        getSupportActionBar().setTitle("Admin Words");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
        // Uses the same navigation wiring as the home screen, so picking this screen's own item
        // does not restart it.
        activity_callender.navigationKur(this, findViewById(R.id.navigation));

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The touch listener is added before any adapter exists; rows appear only once the read
        // below has set one.
        recyclerView.addOnItemTouchListener(new UsersActivity(getApplicationContext(), recyclerView, new UsersActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Words_List.this, R.style.CustomAlertDialog);
                builder.setMessage(customRecyclerViewAdapter.get(position).getTrWords());
                builder.create().show();
            }

            @Override
            public void onLongClick(View child, int adapterPosition) {
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        }));

        // One-time read, so words added later appear only when the screen is opened again.
        FirebaseDatabase.getInstance().getReference("Words/admin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<Words> wordsArrayList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped onto the Words class by property name, so its keys must
                    // match that class's properties.
                    wordsArrayList.add(snapshot.getValue(Words.class));
                }
                customRecyclerViewAdapter = new CustomRecyclerViewAdapter(wordsArrayList);
                recyclerView.setAdapter(customRecyclerViewAdapter);
                customRecyclerViewAdapter.addAll(wordsArrayList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure no adapter is set, so the list stays empty and taps have nothing to
                // show.
                Toast.makeText(getApplicationContext(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
