/*
 * Lists every record under the "users" database node and lets the signed-in user open one person's
 * word list. The class plays two roles: Android creates the screen through the no-argument
 * constructor, and onCreate builds a second instance through the three-argument constructor that
 * serves only as a RecyclerView touch listener, turning taps and long presses into ClickListener
 * calls. onStart registers the auth listener and reads the users node once, rebuilding the adapter
 * each time; onStop removes the listener. Typing in the action-bar search swaps in a
 * prefix-filtered adapter. A tap passes the chosen user's id, name and word count to UsersWords
 * through its static fields and then launches that screen.
 */
package com.brarafen.EnglishWordTest;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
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
import java.util.regex.Pattern;

public class UsersActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener,ItemClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Points at the "users" node; set in onCreate and read once in every onStart.
     */
    private DatabaseReference databaseReferenceCustomers;
    private CustomerAdapterList customerAdapter;
    /**
     * Adapter currently attached to the list, replaced after every load and on every search
     * keystroke; the tap handler in onCreate indexes into it, so a position always refers to what
     * is on screen, filtered or not.
     */
    private CustomerAdapterList customerAdapterList;
    /**
     * Full result of the last read; search filters from it and the class's own onClick indexes it.
     */
    private ArrayList<User> users;
    private SearchView searchView;
    /**
     * Set only on touch-helper instances built by the three-argument constructor; on the screen
     * instance it stays null.
     */
    private ClickListener clickListener;
    private GestureDetector gestureDetector;
    private String wCount ;

    private FirebaseAuth auth;
    /**
     * Captured once in onCreate; the read in onStart compares each record's email with this user's
     * email.
     */
    private FirebaseUser firebaseUser;
    private FirebaseAuth.AuthStateListener authListener;


    /**
     * Used by Android to create the screen; it leaves the gesture fields null.
     */
    public UsersActivity(){

    }
    /**
     * Builds a touch-helper instance that is never started as a screen; it maps gestures on
     * recyclerView to clickListener. Both this class and UsersWords register such instances on
     * their lists.
     */
    public UsersActivity(Context context, final RecyclerView recyclerView, final ClickListener clickListener){
        this.clickListener = clickListener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Reports the row under the finger together with its adapter position; a press
                // that lands between rows reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child != null && clickListener != null){
                      clickListener.onLongClick(child,recyclerView.getChildAdapterPosition(child));
                }
            }

            // Returning true here makes gestureDetector.onTouchEvent return true on a single
            // tap-up, which is the signal onInterceptTouchEvent waits for before it calls onClick.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Must run after setContentView, because it looks up the navigation view.
     */
    private void init() {
        final BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent  ;
                // Each of the three items opens its screen and finishes this one. Returning false
                // keeps the item from being shown as selected, and any other id does nothing.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        intent  = new Intent(UsersActivity.this,activity_callender.class);
                        break;

                    case R.id.navigation_myword:
                        intent = new Intent(UsersActivity.this,SaveWords.class);
                        break;

                    case R.id.navigation_adminword:
                        intent = new Intent(UsersActivity.this,Words_List.class);
                        break;

                    default:
                        return false;
                }
                startActivity(intent);
                finish();
                return false;
            }
        });

        // Attach the bottom navigation view to the behavior
        BottomNavigationBehavior behavior = new BottomNavigationBehavior();
        // The cast requires the navigation view's parent to be a CoordinatorLayout; with any other
        // parent it throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)navigation.getLayoutParams();
        params.setBehavior(behavior);
    }
    /**
     * While authListener is registered, signing out makes it see no current user and finish this
     * screen; LoginActivity is started to take its place.
     */
    private void signOutFunc() {
        auth.signOut();
        startActivity(new Intent(UsersActivity.this, LoginActivity.class));

    }


    /**
     * Reached from the settings menu item; this screen stays on the back stack underneath.
     */
    public void OpenActivity() {
        Intent intent = new Intent(this, Profil_Setting.class);
        startActivity(intent);
    }

    /**
     * Callbacks that touch-helper instances deliver, each carrying the row view and its adapter
     * position.
     */
    public interface ClickListener{
        void onClick(View view,int position);

        void onLongClick(View child, int adapterPosition);

        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Left empty, so the back key does nothing here; the user leaves through navigation, the menu
     * or sign-out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Indexes the full users list by position. One specific uId literal is passed on as "admin" in
     * both static fields, and any other uId is passed unchanged. The fields must be set before
     * startActivity because UsersWords reads them when it is created.
     */
    @Override
    public void onClick(View view, int position) {
        if(users.get(position).getuId().equals("ADMIN_UID_PLACEHOLDER")){
            UsersWords.UsersControl = "admin";
            UsersWords.userId = "admin";
        }else {
            UsersWords.UsersControl = users.get(position).getuId();
            UsersWords.userId =  users.get(position).getuId();

        }
        UsersWords.UserName = users.get(position).getUserName();

        Intent intent = new Intent(UsersActivity.this, UsersWords.class);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init and findViewById, which need the inflated layout.
        setContentView(R.layout.activity_users);

        getSupportActionBar().setTitle("Users");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
        mRecyclerView = findViewById(R.id.my_recycler_view);
        databaseReferenceCustomers = FirebaseDatabase.getInstance().getReference("users");
        users = new ArrayList<User>();

        init();

        auth = FirebaseAuth.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        /*
            if the user signed out, close this screen
         */
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    finish();
                }
            }
        };
            // The helper is a separate UsersActivity built with the application context. Its
            // anonymous ClickListener still reads and writes this screen's fields.
            mRecyclerView.addOnItemTouchListener(new UsersActivity(getApplicationContext(), mRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Reads from customerAdapterList, the adapter that is shown, so after a search
                    // the position refers to the filtered list.
                    if(customerAdapterList.get(position).getuId().equals("ADMIN_UID_PLACEHOLDER")){
                        UsersWords.UsersControl = "admin";
                        UsersWords.userId = "admin";
                    }else{
                        UsersWords.UsersControl = customerAdapterList.get(position).getuId();
                        UsersWords.userId = customerAdapterList.get(position).getuId();
                    }
                    UsersWords.UserName = customerAdapterList.get(position).getUserName();
                    // parseInt throws NumberFormatException unless the stored count is a decimal
                    // integer: "12" gives 12, while "" throws.
                    UsersWords.wCount = Integer.parseInt(customerAdapterList.get(position).getwCount());

                    wCount = customerAdapterList.get(position).getwCount();
                    // Only the exact string "0" shows the toast and stays on this screen; any
                    // other value, including "00", opens UsersWords. UsersWords.wCount has already
                    // been set in both cases.
                    if(wCount .equals("0")){
                        Toast.makeText(UsersActivity.this,"Kullanıcının kelimesi bulunmamaktadır.",Toast.LENGTH_LONG).show();
                    }else{
                        Intent intent = new Intent(UsersActivity.this, UsersWords.class);
                        startActivity(intent);
                    }

                }

                // Long presses are ignored on this screen.
                @Override
                public void onLongClick(View view, int position) {
                }

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return false;
                }
            }));


    }
        @Override
        public boolean onCreateOptionsMenu (Menu menu){
            getMenuInflater().inflate(R.menu.profil_menu, menu);

            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            // The action view declared for the search item in profil_menu must be this SearchView
            // class, or the cast throws.
            searchView = (SearchView)searchItem.getActionView();
            searchView.setSearchableInfo( searchManager.
                    getSearchableInfo(getComponentName()));
            // Lets the expanded search field use the full width of the action bar.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Rebuilt from the full users list on every keystroke, so deleting characters
                    // widens the result again.
                    ArrayList<User> userArrayList = new ArrayList<>();

                    for (User users: users){
                            // "(?i)" makes the match ignore case, Pattern.quote treats the typed
                            // text literally and matches() must cover the whole name, so this is a
                            // prefix test. "an" matches "Anna" and "ANDY" but not "Joan", and an
                            // empty query keeps everyone.
                            if (users.getUserName().toString().matches("(?i)"+Pattern.quote(s) + ".*")){
                                userArrayList.add(users);
                            }
                    }
                    // Stored in customerAdapterList, which the tap handler reads, so taps follow
                    // the filtered list. Returning false leaves the default handling to the
                    // SearchView.
                    customerAdapterList = new CustomerAdapterList(userArrayList,getApplicationContext());
                    mRecyclerView.setAdapter(customerAdapterList);

                    return false;
                }
            });

            return super.onCreateOptionsMenu(menu);
        }

    /**
     * Because of short-circuiting, the detector only sees events that land on a row, and only on
     * helper instances that have a listener. Returning false never claims the gesture, so the list
     * still scrolls.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if(child != null && clickListener != null && gestureDetector.onTouchEvent(e)){
            clickListener.onClick(child,rv.getChildAdapterPosition(child));
        }
        return false;
    }

    /**
     * Not called, because onInterceptTouchEvent never returns true.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        Intent intent ;

        switch (item.getItemId()) {

            case R.id.setting:
                OpenActivity();
                return true;

            case R.id.about:
                intent = new Intent(UsersActivity.this, AboutActivity.class);
                startActivity(intent);
                return true;

            // The search item expands its own action view, so selecting it only needs to be
            // consumed here.
            case R.id.action_search:
                return true;

            case R.id.share:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareBody = null;
                String shareSub = "English Word Test";
                String link = null;

                // The shared text ends with a store page link built from this app's package name.
                String pkgName = getApplicationContext().getPackageName();

                try {

                    link = "https://play.google.com/store/apps/details?id=" + pkgName;
                } catch (ActivityNotFoundException e) {
                    link = "https://play.google.com/store/apps/details?id=" + pkgName;
                }
                intent.setType("text/plain");
                shareBody = "Merhaba. English Word Test uygulamasını indirebilirsin \n"+link;

                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser asks the user to pick the target app each time.
                startActivity(Intent.createChooser(intent, "Share Using"));
                return true;

            // Signs out and moves to the login screen.
            case R.id.close:
                signOutFunc();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    /**
     * Runs on every start, so returning to this screen rereads the whole users node once; the auth
     * listener added here is removed in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        auth.addAuthStateListener(authListener);

        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first, so each read replaces the list instead of appending a second
                // copy.
                users.clear();
                for (DataSnapshot userSnapshot: dataSnapshot.getChildren()){
                    User user = userSnapshot.getValue(User.class);
                    // The email match with the signed-in user only writes a log line; every record
                    // is added either way.
                    String email = user.getEmail().trim().toString();
                    String myEmail = firebaseUser.getEmail().trim().toString();
                    if(email.equals(myEmail)){
                        Log.d("", "xx: " + firebaseUser.getPhotoUrl());
                    }

                    users.add(user);
                }


                Log.d("", "xx: " + users.size());

                // A layout manager and a new adapter are installed after each read, and the
                // adapter wraps the users list itself.
                mRecyclerView.setHasFixedSize(true);
                // use a linear layout manager
                mLayoutManager = new LinearLayoutManager(UsersActivity.this);
                mRecyclerView.setLayoutManager(mLayoutManager);

                customerAdapterList = new CustomerAdapterList(users,getApplicationContext());
                mRecyclerView.setAdapter(customerAdapterList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError ) {


            }
        };
        databaseReferenceCustomers.addListenerForSingleValueEvent(valueEventListener);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with addAuthStateListener in onStart, so sign-out events no longer finish the
        // screen while it is stopped.
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);

        }

    }

}
