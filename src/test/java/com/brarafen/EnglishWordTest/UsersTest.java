/*
 * Tests UsersActivity and UsersWords. The user list is filtered by search, and tapping a user
 * opens that user's words only when their counted wCount is above zero. The menu items each start
 * one intent, and close signs out. The words screen lists words sorted, searches them and allows a
 * test only from five words up. Intents are read with next(), which consumes them one by one.
 */
package com.brarafen.EnglishWordTest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brarafen.exercise.FragmentExercise;
import com.brarafen.exercise.exercise_word;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersTest extends AppTest {

    @Test
    public void usersAreListedSearchedAndOpened() {
        // veli signs up without words, and ali signs up after him and stays signed in. Both are
        // listed, giving 2 rows.
        signUp("veli");
        FirebaseUser ali = userWithWords("ali", "cat");
        UsersActivity screen = start(UsersActivity.class);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // The upper-case query still finds ali, so the search ignores case.
        search(screen, "AL");
        assertEquals(1, list.getAdapter().getItemCount());
        touch(list, 0, false);
        assertEquals(UsersWords.class.getName(), next().getComponent().getClassName());
        // The tap stores the chosen user in static fields that UsersWords reads.
        assertEquals(ali.getUid(), UsersWords.userId);
        assertEquals(1, (int) UsersWords.wCount);

        // Leaves only veli at position 0. He has no counted words, so the tap gives a toast and
        // starts nothing.
        search(screen, "ve");
        touch(list, 0, false);
        assertEquals("Kullanıcının kelimesi bulunmamaktadır.", toast());
        assertNull(next());
    }

    @Test
    public void menuOpensSettingsAboutShareAndSignsOut() {
        signUp("ali");
        UsersActivity screen = start(UsersActivity.class);
        int[] items = {R.id.setting, R.id.about, R.id.share};
        // Null marks the share item, which opens a chooser instead of a screen of the app.
        Class<?>[] opened = {Profil_Setting.class, AboutActivity.class, null};
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            // Each menu click queues exactly one intent, taken here.
            Intent intent = next();
            if (opened[i] != null) {
                assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("text/plain", share.getType());
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.brarafen.EnglishWordTest"));
            }
        }
        // Close signs out, returns to LoginActivity and finishes the list.
        shadowOf(screen).clickMenuItem(R.id.close);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aUsersWordsAreListedSearchedAndTested() {
        FirebaseUser ali = userWithWords("ali", "one", "two", "three", "four");
        UsersWords words = openWordsOf(ali);
        RecyclerView list = words.findViewById(R.id.recycler_view);
        // Added as one, two, three, four but shown sorted: four, one, three, two.
        assertEquals("four one three two", WordListsTest.shown(list));
        // Row 1 is "one", and the tap shows its meaning in a dialog.
        touch(list, 1, false);
        assertEquals("one-tr", WordListsTest.meaning());
        // Only "three" and "two" contain a t.
        search(words, "t");
        assertEquals("three two", WordListsTest.shown(list));

        click(words.btnCoz);
        // Four words are too few, so a toast appears and no quiz starts.
        assertEquals("Test yapabilmek için en az 5 kelime ekleyiniz", toast());
        assertNull(next());

        // A fifth word is written directly. Opening SaveWords recounts wCount before the words
        // screen is reopened.
        addWords(ali.getUid(), "five");
        start(SaveWords.class);
        words = openWordsOf(ali);
        click(words.btnCoz);
        assertEquals(exercise_word.class.getName(), next().getComponent().getClassName());
        // The quiz reads the chosen user's uid from this static field.
        assertEquals(ali.getUid(), FragmentExercise.FragUsersControl);
        assertTrue(words.isFinishing());
    }
}
