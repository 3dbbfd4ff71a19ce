/*
 * Tests SaveWords, the signed-in user's word list. Words are added through the form fragment
 * tagged "add", changed through the one tagged "update" after the dialog's negative button, and
 * deleted through the positive one. The list stays sorted and searchable, and saving keeps
 * users/uid/wCount up to date. For the admin user, words live under Words/admin and Words_List
 * shows them. The shown and meaning helpers are reused by UsersTest.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WordListsTest extends AppTest {

    @Test
    public void myWordsAreAddedShownUpdatedDeletedAndSearched() {
        FirebaseUser user = signUp("ali");
        SaveWords screen = start(SaveWords.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        addWord(screen, "zebra", "zebra-tr");
        addWord(screen, "apple", "apple-tr");
        // zebra was added first but is listed second, so the list is sorted. wCount is stored as
        // the string "2".
        assertEquals("apple zebra", shown(list));
        assertEquals("2", read("users/" + user.getUid() + "/wCount", String.class));

        // An empty meaning is refused with a toast, and the database still holds two words.
        addWord(screen, "pear", "");
        assertEquals("Lütfen boş alanları doldurunuz!!!", toast());
        assertEquals(2, read("Words/" + user.getUid(), Map.class).size());

        touch(list, 0, false);
        assertEquals("apple-tr", meaning());

        // Row 1 is zebra. A long press opens a dialog whose negative button leads to the update
        // form, where zebra becomes zoo.
        touch(list, 1, true);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        fillForm(screen, "update", "zoo", "zoo-tr");
        assertEquals("apple zoo", shown(list));

        // A long press on apple followed by the positive button deletes it from the list and the
        // database.
        touch(list, 0, true);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("zoo", shown(list));
        Map<?, ?> saved = read("Words/" + user.getUid(), Map.class);
        assertEquals(1, saved.size());
        // Each word is stored as a map, and its meaning sits under trWords.
        assertEquals("zoo-tr", ((Map<?, ?>) saved.values().iterator().next()).get("trWords"));

        addWord(screen, "zebra", "zebra-tr");
        // The upper-case query matches zebra, and an empty query brings back the whole list.
        search(screen, "ZE");
        assertEquals("zebra", shown(list));
        search(screen, "");
        assertEquals("zebra zoo", shown(list));
        // Saving a form removes its fragment, so none are left.
        assertEquals(0, screen.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void adminWordsAreKeptUnderWordsAdmin() {
        // Under this user name, words go to Words/admin instead of Words/uid.
        signUp("admin");
        SaveWords screen = start(SaveWords.class);
        addWord(screen, "cat", "kedi");
        assertEquals("cat", shown((RecyclerView) screen.findViewById(R.id.recycler_view)));
        assertEquals(1, read("Words/admin", Map.class).size());

        addWords("admin", "apple");
        // Words_List shows the admin words, including the one written directly, sorted: apple,
        // cat.
        RecyclerView list = start(Words_List.class).findViewById(R.id.my_recycler_view);
        assertEquals("apple cat", shown(list));
        touch(list, 1, false);
        assertEquals("kedi", meaning());
    }

    static void addWord(SaveWords screen, String en, String tr) {
        click(screen.findViewById(R.id.btnaddwords));
        fillForm(screen, "add", en, tr);
    }

    static void fillForm(SaveWords screen, String tag, String en, String tr) {
        // Null, and a NullPointerException, when no form with that tag is open.
        View form = screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
        form.<EditText>findViewById(R.id.edtEn).setText(en);
        form.<EditText>findViewById(R.id.edtTr).setText(tr);
        click(form.findViewById(R.id.btnKaydet));
    }

    /**
     * Joins the adapter's English words in display order with single spaces. An empty list gives
     * an empty string.
     */
    static String shown(RecyclerView list) {
        CustomRecyclerViewAdapter adapter = (CustomRecyclerViewAdapter) list.getAdapter();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            words.append(i > 0 ? " " : "").append(adapter.get(i).getEnWords());
        }
        return words.toString();
    }

    static String meaning() {
        // The message of the latest AlertDialog, which is where a tapped word's meaning is shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
