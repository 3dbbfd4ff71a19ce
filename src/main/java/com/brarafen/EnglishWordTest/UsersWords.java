/*
 * Shows one user's words, chosen by the static fields that UsersActivity sets, and lets the viewer
 * search them, see the TRWords text of a tapped word, or start an exercise. onCreate runs Init,
 * which prepares the list and calls ShowWords for a single asynchronous read. It then registers a
 * UsersActivity touch helper for taps and wires the test button. Each search keystroke builds a
 * fresh adapter from the loaded list. The button hands UsersControl to FragmentExercise through
 * its static field before opening exercise_word.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brarafen.exercise.FragmentExercise;
import com.brarafen.exercise.exercise_word;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Shows the words stored under "Words/<userId>". The static fields must be set before
 * launch, and they keep the previous user's values for the life of the process.
 */
public class UsersWords extends AppCompatActivity implements RecyclerView.OnItemTouchListener {
    public Button btnCoz ;
    /**
     * Every word loaded by ShowWords; search filters from this list without reading the database
     * again.
     */
    private ArrayList<Words> wordsArrayList;
    private RecyclerView recyclerView;
    private CustomRecyclerViewAdapter customRecyclerViewAdapter;
    public static String UsersControl ;
    public static String userId;
    public static String UserName;
    /**
     * Count handed over from the user list; the test button checks this value, not the number of
     * words loaded here.
     */
    public static Integer wCount;
    private SearchView searchView;


    /**
     * Must run after setContentView. wordsArrayList has to exist before ShowWords runs, because
     * ShowWords clears it.
     */
    private void Init() {
        getSupportActionBar().setTitle(UserName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4"))); //Kullanıcının adını Action Bar Alanına Yazıyoruz.
        btnCoz = findViewById(R.id.btnCoz); //Test çöz Butonu
        recyclerView = findViewById(R.id.recycler_view); //Recycler view daki kelimeleri listelemek için
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false); //Listelemeyi dikey olacak şekilde ayarlıyoruz
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());  //Recycler view daki kelimeleri RecyclerViewAdaptere göndermek için bir wordarraylist oluşturduk.
        wordsArrayList = new ArrayList<>();
        ShowWords(); //Kelimeleri listelemek ve gösterdiğimiz metodu oluşturduk
    }

    /**
     * Loads the selected user's words from the database and shows them in the list.
     */
    public void ShowWords(){
        // String concatenation turns a null userId into the path "Words/null".
        DatabaseReference mDatabaseRef = FirebaseDatabase.getInstance().getReference("Words/"+userId); //Kelimelerin bulunduğu path database de

        // Cleared before the read starts; the callback then appends one entry per child.
        wordsArrayList.clear();
        mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) { //Tüm verileri teker teker alıyoruz
                    Words word = postSnapshot.getValue(Words.class); //Words Sınıfını kullnarak kelimeleri ayırdık
                    // Copies each child into a new Words built from its three getters.
                    wordsArrayList.add(new Words(word.getEnWords(),word.getTrWords(),word.getWordId())); // Bu veriyi wordarraylist e ekliyoruz ki recyclerviewa gönderelim
                }
                // The adapter is attached only once the data arrives, because the read completes
                // after ShowWords has already returned.
                customRecyclerViewAdapter = new CustomRecyclerViewAdapter(wordsArrayList);
                recyclerView.setAdapter(customRecyclerViewAdapter);
                customRecyclerViewAdapter.addAll(wordsArrayList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // On a failed read a short toast is shown and the list stays empty.
                Toast.makeText(getApplicationContext(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_words);
        Init();

        // Reuses UsersActivity's three-argument constructor purely as a gesture helper. A tap
        // opens a dialog with the TRWords text of the item at that position in the current
        // adapter.
        recyclerView.addOnItemTouchListener(new UsersActivity(getApplicationContext(), recyclerView, new UsersActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UsersWords.this,R.style.CustomAlertDialog);
                builder.setMessage(customRecyclerViewAdapter.get(position).getTrWords());
                builder.create().show();
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        }));

        btnCoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unboxing throws NullPointerException if wCount was never set. A count of 4 shows
                // a toast and stays here; a count of 5 or more copies UsersControl into
                // FragmentExercise, opens exercise_word and finishes this screen.
                if (UsersWords.wCount<5) {
                    Toast.makeText(UsersWords.this, "Test yapabilmek için en az 5 kelime ekleyiniz", Toast.LENGTH_LONG).show();
                } else {
                    FragmentExercise.FragUsersControl = UsersControl;

                    Intent intent = new Intent(UsersWords.this, exercise_word.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView)searchItem.getActionView();
        searchView.setSearchableInfo( searchManager.
                getSearchableInfo(getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // This local list shadows the field, so the field has to be reached as
                // UsersWords.this.wordsArrayList.
                ArrayList<Words> wordsArrayList = new ArrayList<>();

                for (Words word: UsersWords.this.wordsArrayList ){
                    // The same prefix test as the user list: "ab" matches "Abandon" in any case,
                    // and an empty query matches every word.
                    if (word.getEnWords().toString().matches("(?i)"+Pattern.quote(s) + ".*")){
                        wordsArrayList.add(word);
                    }
                }
                // The new adapter is built from the full loaded list and is then given the prefix
                // matches through addAll.
                customRecyclerViewAdapter = new CustomRecyclerViewAdapter(UsersWords.this.wordsArrayList);
                recyclerView.setAdapter(customRecyclerViewAdapter);
                customRecyclerViewAdapter.addAll(wordsArrayList);

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
