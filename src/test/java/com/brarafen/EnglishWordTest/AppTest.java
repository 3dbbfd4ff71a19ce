/*
 * Base for the app tests. Every activity that start() builds is recorded, so closeScreens can tear
 * it down and rotate and restart can find its controller. The UI helpers (type, click, touch,
 * search, answer) act as a user would and then idle the main looper, so posted work and database
 * callbacks have run before a test asserts. next() consumes the queue of started intents, so each
 * helper that starts something takes care to leave only the intents the test expects.
 */
package com.brarafen.EnglishWordTest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric with an empty database and nobody signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static int accounts;
    /**
     * Holds the controllers of the activities started in the current test, in start order. JUnit
     * builds a new instance for each test method, so the list starts empty every time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void emptyDatabaseAndSignOut() {
        // The reference to the empty path is the database root, so this wipes every node,
        // including Words and users.
        db("").removeValue();
        FirebaseAuth.getInstance().signOut();
    }

    /** Closes every screen, which also stops the quiz timers that would go on counting. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T start(Class<T> activity) {
        // Uses a plain explicit intent with no extras.
        return start(activity, new Intent(app(), activity));
    }

    <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        screens.add(screen);
        // Flushes work that onCreate and onResume posted, such as database listeners, before the
        // caller inspects the activity.
        idle();
        return screen.get();
    }

    /**
     * Matches by identity, so only activities returned by start or rotate are found. Any other
     * activity throws.
     */
    private ActivityController<?> screen(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                return screen;
            }
        }
        throw new IllegalArgumentException("not started here");
    }

    /** Rebuilds a started screen as Android does on rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T rotate(T activity) {
        // recreate() destroys the activity and builds a new one in the same controller. Later
        // lookups use the new instance, and the old reference is dead.
        ActivityController<?> screen = screen(activity).recreate();
        idle();
        return (T) screen.get();
    }

    /** Leaves a started screen for another one and comes back to it. */
    void restart(Activity activity) {
        // Runs pause, stop, restart and resume on the same instance without recreating it. Tests
        // use this to check that onStart and onResume do not repeat one-time work.
        screen(activity).pause().stop().restart().resume();
        idle();
    }

    /** The next activity that the app started, or null. */
    static Intent next() {
        // Each call removes the intent it returns, so a second call gives the next one queued.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String toast() {
        // The text of the most recent toast, or null when none was shown since the last
        // ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        // performClick runs the listener synchronously. idle then runs whatever the listener
        // posted.
        view.performClick();
        idle();
    }

    /** Signs up through LoginActivity with a new e-mail; the user stays signed in. */
    FirebaseUser signUp(String userName) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtUserName, userName);
        type(login, R.id.edtEmail, userName + ++accounts + "@mail.test");
        type(login, R.id.edtPassword, "secret1");
        // Sign-up is expected to finish within the idle that click runs. Otherwise getCurrentUser
        // below is null.
        click(login.findViewById(R.id.btnKayit));
        // Drops the intent that login starts, so the test's later next() calls see only their own
        // starts.
        next();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Signs up a user whose words SaveWords has counted into users/uid/wCount. */
    FirebaseUser userWithWords(String name, String... words) {
        FirebaseUser user = signUp(name);
        // Writes straight to the database, bypassing SaveWords. Opening SaveWords next is what
        // recounts the words.
        addWords(user.getUid(), words);
        start(SaveWords.class);
        return user;
    }

    /** Taps the user in UsersActivity and starts the screen that the tap asked for. */
    UsersWords openWordsOf(FirebaseUser user) {
        UsersActivity users = start(UsersActivity.class);
        RecyclerView list = users.findViewById(R.id.my_recycler_view);
        // Touches every row whose uid matches, and each touch may queue an intent. next() takes
        // the first one, or is null when no row matched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((CustomerAdapterList) list.getAdapter()).get(i).getuId().equals(user.getUid())) {
                touch(list, i, false);
            }
        }
        return start(UsersWords.class, next());
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static <T> T read(String path, Class<T> type) {
        // A one-element array lets the anonymous listener store its result, because a captured
        // local must be effectively final.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // The listener must fire during this idle. If it does not, snapshot[0] stays null and
        // getValue throws NullPointerException.
        idle();
        return snapshot[0].getValue(type);
    }

    /** Adds words under Words/owner as SaveWords does; the meaning of "cat" is "cat-tr". */
    static void addWords(String owner, String... english) {
        for (String en : english) {
            // push() creates a child under a generated, time-ordered key, and that key is also
            // stored in the word. For example, addWords("admin", "one") stores Words("one",
            // "one-tr", key).
            DatabaseReference word = db("Words/" + owner).push();
            word.setValue(new Words(en, en + "-tr", word.getKey()));
        }
    }

    /** The English word that the quiz screen asks about. */
    static String question(View screen) {
        // Strips the fixed prompt, leaving just the English word.
        return ((TextView) screen.findViewById(R.id.txtSoru)).getText().toString().replace("What is the meaning of the ", "");
    }

    /** Clicks a right or a wrong answer to the question that the quiz screen shows. */
    static void answer(View screen, boolean right) {
        String word = question(screen);
        // Buttons are tried in this fixed order, and the first one whose text matches (for a right
        // answer) or differs from (for a wrong one) the word plus "-tr" is clicked. The test fails
        // if none qualifies, for example when every button shows the right meaning.
        for (int id : new int[]{R.id.btncevap1, R.id.btncevap2, R.id.btncevap3, R.id.btncevap4}) {
            Button button = screen.findViewById(id);
            if (button.getText().toString().equals(word + "-tr") == right) {
                click(button);
                return;
            }
        }
        fail("no " + (right ? "right" : "wrong") + " answer to " + word);
    }

    /** Types a query into the screen's action bar search. */
    static void search(Activity activity, String query) {
        // Moves the main looper clock on 100 ms, so delayed work posted while the screen was built
        // has run before the SearchView is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // find gives null when the window holds no SearchView, and then this throws
        // NullPointerException. The false argument sets the query without submitting it.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
        idle();
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match in child
     * order, or null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Touches a list row as a finger does, a while after the last touch: a tap, or a press held past the long-press time. */
    static void touch(RecyclerView list, int position, boolean longPress) {
        // Measures and lays out the list at a fixed 480×800. Otherwise it has no rows.
        // findViewByPosition gives null for a row outside those 800 pixels, and the next line then
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands 10 px inside the row's top-left corner.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both events share this down time, so they form one gesture. The up event carries the
        // later current time.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding for one second passes Android's default long-press timeout, so the row sees
            // a long press instead of a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
