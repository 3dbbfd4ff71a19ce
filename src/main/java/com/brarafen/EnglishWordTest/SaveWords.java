/*
 * Shows the signed-in user's saved English–Turkish word pairs from Firebase Realtime Database in a
 * RecyclerView, and lets the user add, update, delete and prefix-search them. Init wires up the
 * views and database references, then ShowWords reads the user's node once, refills wordsArrayList
 * and rebuilds the adapter. Add and update open a FragmentUpdate in R.id.container. That fragment
 * reports back through InterfaceSendText, which uses the shared mode field and selectedPosition to
 * choose what to write, then reloads through ShowWords. Accounts whose display name is "admin" or
 * "admin-1" keep their words under that name, and all other accounts keep them under their uid.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class SaveWords extends AppCompatActivity implements RecyclerView.OnItemTouchListener,FragListener {
    /**
     * Used only by the three-argument constructor and onInterceptTouchEvent. The activity built by
     * Android through the empty constructor leaves both fields null.
     */
    private ClickListener clickListener;
    private GestureDetector gestureDetector;

    /**
     * Holds the words from the latest ShowWords read. The search filter and the Delete button work
     * from this list instead of reading the database again.
     */
    private ArrayList<Words>             wordsArrayList;
    private TreeSet<Words>               treeSet;
    private FloatingActionButton         btn_add;
    private RecyclerView                 recyclerView;
    private CustomRecyclerViewAdapter    customRecyclerViewAdapter;
    FirebaseDatabase database;
    DatabaseReference rootRef;
    Words word;
    private SearchView searchView;
    private FirebaseAuth auth;
    /**
     * Set to "x" by Init, to "Add" by the add button and to "Update" by the long-press dialog.
     * FragmentHideStart and InterfaceSendText branch on it.
     */
    String mode;
    private FirebaseUser firebaseUser;
    DatabaseReference usersRef;
    FragmentManager fragmentManager ;

    /**
     * Adapter position of the last long-pressed row. The dialog buttons and an update in
     * InterfaceSendText read it later, after the press itself has finished.
     */
    int  selectedPosition;
    /**
     * Must run after setContentView because it looks up views. It ends by loading the word list.
     */
    private void Init (){

        getSupportActionBar().setTitle(" ");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));

        // "x" matches neither branch in FragmentHideStart, so the first ShowWords call tries to
        // remove no fragment.
        mode="x";

        btn_add   = findViewById(R.id.btnaddwords);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener (new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_profil:
                        Intent usersIntent = new Intent(SaveWords.this, UsersActivity.class);
                        startActivity(usersIntent);
                        // finish() closes this screen, so each navigation choice replaces it
                        // instead of stacking it.
                        finish();
                        break;
                    case R.id.navigation_adminword:
                        Intent adminWordsIntent = new Intent(SaveWords.this, Words_List.class);
                        startActivity(adminWordsIntent);
                        finish();
                        break;
                    case R.id.navigation_home:
                        Intent homeIntent = new Intent(SaveWords.this, activity_callender.class);
                        startActivity(homeIntent);
                        finish();
                        break;

                }
                // Returning false tells the bar not to show the tapped item as selected.
                return false;

            }
        });

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        // Attaches BottomNavigationBehavior to the bar through its CoordinatorLayout parameters.
        layoutParams.setBehavior(new BottomNavigationBehavior());

        auth = FirebaseAuth.getInstance();
        // Later code calls getDisplayName() and getUid() on this user without checks, so a
        // signed-in user with a display name is expected here.
        firebaseUser     =FirebaseAuth.getInstance().getCurrentUser();
        usersRef    =   FirebaseDatabase.getInstance().getReference("users");
        fragmentManager     =   getSupportFragmentManager();
        recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            wordsArrayList= new ArrayList<Words>();
            database=FirebaseDatabase.getInstance();
            rootRef = database.getReference();

        ShowWords();

    }

    /**
     * Writes the pair to Words/refId/wordId and then reloads the list. refId is the uid, or the
     * display name for the admin accounts.
     */
    private void writeNewWord(String wordId,String refId, String enWord, String trWord) {
        word = new Words(enWord, trWord,wordId);
        rootRef.child("Words").child(refId).child(wordId).setValue(word);

        ShowWords();

    }

    /**
     * The "add" tag is how FragmentHideStart finds this fragment again later.
     */
    public void FragmentAddStart (){
        FragmentUpdate fr   =   new FragmentUpdate();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, fr,"add");
        fragmentTransaction.commit();
    }
    /**
     * Removes the fragment that mode points to, found by its tag, only if it is currently visible.
     * It does nothing when mode is neither "Add" nor "Update".
     */
    public void FragmentHideStart (){
        if(mode.equals("Update") ){
            FragmentUpdate updateFragment = (FragmentUpdate) fragmentManager.findFragmentByTag("update");

            if (updateFragment.isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(updateFragment);
                transaction.commit();
            }
        }
        if(mode.equals("Add") ){
            FragmentUpdate addFragment = (FragmentUpdate) fragmentManager.findFragmentByTag("add");
            if (addFragment.isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(addFragment);
                transaction.commit();
            }
        }
    }
    public void FragmentUpdateStart (){

        FragmentUpdate fr   =   new FragmentUpdate();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, fr,"update");
        fragmentTransaction.commit();
    }


    /**
     * This empty override means the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {


    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_words);
        Init ();

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mode="Add";

                FragmentAddStart();

            }
        });

        // Row touches are routed to a UsersActivity built as a touch listener with this callback.
        // A tap shows the word's meaning, and a long press offers Update or Delete.
        recyclerView.addOnItemTouchListener(new UsersActivity(getApplicationContext(), recyclerView, new UsersActivity.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                AlertDialog.Builder alBuilder = new AlertDialog.Builder(SaveWords.this,R.style.CustomAlertDialog);
                alBuilder.setMessage(customRecyclerViewAdapter.get(position).getTrWords());
                AlertDialog al = alBuilder.create();
                al.show();

            }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }

            @Override
            public void onLongClick(View view, final int position) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SaveWords.this);
                alertDialog.setTitle("Warning");
                alertDialog.setMessage("Are you sure you want to delete or update : " + customRecyclerViewAdapter.get(position).getEnWords());
                // Saved because the dialog buttons run later and need to know which row was
                // pressed.
                selectedPosition=position;
                Log.d("00","onLongClick: " +  selectedPosition+" customRecyclerViewAdapter  "+customRecyclerViewAdapter.get(selectedPosition).getEnWords() );

                //Cancel Buton
                alertDialog.setNeutralButton("Cancel", null);

                //update Buton
                alertDialog.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        mode="Update";
                        FragmentUpdateStart();

                    }
                });

                //Delete Buton
                alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Removes the entry from the same node that ShowWords reads: the display
                        // name for the admin accounts, the uid for everyone else.
                        if (!firebaseUser.getDisplayName().equals("admin") && !firebaseUser.getDisplayName().equals("admin-1")) {
                            rootRef.child("Words").child(firebaseUser.getUid()).child(customRecyclerViewAdapter.get(selectedPosition).getWordId()).removeValue();
                        } else {
                            rootRef.child("Words").child(firebaseUser.getDisplayName()).child(customRecyclerViewAdapter.get(selectedPosition).getWordId()).removeValue();
                        }
                        // Updates the screen locally without another database read. The entry is
                        // taken out of wordsArrayList, then the adapter is emptied and refilled
                        // from that list.
                        wordsArrayList.remove(customRecyclerViewAdapter.get(selectedPosition));
                        customRecyclerViewAdapter.clear();
                        customRecyclerViewAdapter.notifyItemRemoved(selectedPosition);
                        customRecyclerViewAdapter.addAll(wordsArrayList);


                    }
                });

                alertDialog.show();


            }
        }));


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {



                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Rebuilt on every keystroke from the full wordsArrayList, so deleting characters
                // widens the results again.
                ArrayList<Words> filterItem = new ArrayList<>();

                // For example, typing "ap" keeps "Apple" and "apricot" but not "grape", because
                // the match must start at the first character.
                for (Words  word:wordsArrayList) {
                    // Case-insensitive prefix match; the typed text is taken literally
                    if (word.getEnWords().toString().matches("(?i)" + Pattern.quote(newText) + ".*")) {
                        filterItem.add(word);

                    }
                }
                // A new adapter is attached on each change and filled with only the matching
                // words.
                customRecyclerViewAdapter = new CustomRecyclerViewAdapter(wordsArrayList);
                recyclerView.setAdapter(customRecyclerViewAdapter);
                customRecyclerViewAdapter.addAll(filterItem);


                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });



        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Closes any open add or update fragment, then reads the current user's words once and
     * rebuilds the list and the adapter from that snapshot.
     */
    public  void ShowWords (){



        FragmentHideStart();


        // Read from where InterfaceSendText writes: the admins' words are under their display name.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Words/"+(firebaseUser.getDisplayName().equals("admin")||firebaseUser.getDisplayName().equals("admin-1") ? firebaseUser.getDisplayName() : firebaseUser.getUid()));



        // The list is cleared right away, before the asynchronous read, so it stays empty until
        // onDataChange refills it.
        wordsArrayList.clear();
        ValueEventListener valueEventListener  = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot ds : dataSnapshot.getChildren()) {

                    Words word = ds.getValue(Words.class);

                    // Each child is copied into a new Words built from its English text, Turkish
                    // text and id.
                    wordsArrayList.add(new Words(word.getEnWords(),word.getTrWords(),word.getWordId()));

                }
                if (!firebaseUser.getDisplayName().equals("admin")&&!firebaseUser.getDisplayName().equals("admin-1")){
                    // For non-admin users, the word count is stored as a string under
                    // users/uid/wCount. The User class reads that field back.
                    usersRef.child(firebaseUser.getUid()).child("wCount").setValue(String.valueOf(wordsArrayList.size()));
                }


                // The adapter is replaced after every read so the rows match the fresh list.
                customRecyclerViewAdapter = new CustomRecyclerViewAdapter(wordsArrayList);
                recyclerView.setAdapter(customRecyclerViewAdapter);
                customRecyclerViewAdapter.addAll(wordsArrayList);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled or failed read, a short toast is shown and the list stays empty.
                Toast.makeText(getApplicationContext(), "Bağlantı Hatası",
                        Toast.LENGTH_SHORT).show();

            }

        };
        // A single read gives no live updates. Changes made elsewhere appear only on the next
        // ShowWords call.
        ref.addListenerForSingleValueEvent(valueEventListener);

    }

    /**
     * Android creates activities through a public no-argument constructor.
     */
    public SaveWords(){

    }


    /**
     * Builds a gesture detector for a touch-listener instance. A long press reports the child
     * under the finger and its adapter position to onLongClick, and a single tap is reported
     * through onInterceptTouchEvent.
     */
    public  SaveWords(Context context, final RecyclerView recyclerView, final ClickListener clickListener){

        this.clickListener  =   clickListener;
        gestureDetector     =  new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return true;
            }
            @Override
            public void onLongPress(MotionEvent e){

                View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if (child!= null && clickListener != null){

                    clickListener.onLongClick(child,recyclerView.getChildAdapterPosition(child));



                }

            }


        });

    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(),e.getY());
        // gestureDetector.onTouchEvent returns true on a single tap-up, so onClick fires for taps
        // and not for every touch event.
        if (child!= null && clickListener != null && gestureDetector.onTouchEvent(e)){

            clickListener.onClick(child,rv.getChildAdapterPosition(child));

        }


        // Returning false never takes the gesture away from the list, so rows still receive
        // touches and scrolling keeps working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * Callbacks that receive the touched row's view and its adapter position.
     */
    public  interface  ClickListener{

        public void  onClick(View view,int possition );
        public void  onLongClick(View view,int possition);
    }

    /**
     * FragmentUpdate calls this with the entered texts. In "Add" mode, both texts must be
     * non-empty or only a toast is shown, and the fragment is closed either way. In "Update" mode,
     * the existing entry is overwritten.
     */
    @Override
    public void InterfaceSendText(String enKey, String trKey, String enText, String trText) {


        if (mode.equals("Add")) {
            FragmentHideStart();
            if (!"".equals(enKey) && !"".equals(trKey)) {

                //Add

                String wordId = rootRef.push().getKey();

                // The key from push() above is created on the device without writing anything. It
                // then becomes both the node name and the wordId stored in the record.
                if (!firebaseUser.getDisplayName().equals("admin") && !firebaseUser.getDisplayName().equals("admin-1")) {
                    writeNewWord(wordId, firebaseUser.getUid(), enKey, trKey);
                } else {
                    writeNewWord(wordId, firebaseUser.getDisplayName(), enKey, trKey);
                }


            }else {

                Toast.makeText(this, "Lütfen boş alanları doldurunuz!!!", Toast.LENGTH_SHORT).show();

            }
        } else {

            if (mode.equals("Update")) {
                //update
                word = new Words(enKey, trKey, customRecyclerViewAdapter.get(selectedPosition).getWordId());
                // Writing under the original wordId keeps the record's key and replaces only its
                // two texts.
                if (!firebaseUser.getDisplayName().equals("admin") && !firebaseUser.getDisplayName().equals("admin-1")) {
                    rootRef.child("Words").child(firebaseUser.getUid()).child(customRecyclerViewAdapter.get(selectedPosition).getWordId()).setValue(word);
                } else {
                    rootRef.child("Words").child(firebaseUser.getDisplayName()).child(customRecyclerViewAdapter.get(selectedPosition).getWordId()).setValue(word);
                }

                // Because mode is still "Update", this reload also removes the update fragment.
                ShowWords();
            }
        }
    }
    


}
