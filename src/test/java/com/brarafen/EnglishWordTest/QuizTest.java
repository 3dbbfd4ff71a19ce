/*
 * Tests the exercise_word quiz reached from UsersWords: scoring, the next button, which word set
 * the spinner picks, the too-few-words path, and the Skor_Activity score list. startQuiz opens the
 * chosen user's words, clicks the test button and starts the intent that click queued. It then
 * picks the spinner choice and presses start, and the running FragmentExercise is found by its
 * tag.
 */
package com.brarafen.EnglishWordTest;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarafen.exercise.FragmentExercise;
import com.brarafen.exercise.Skor_Activity;
import com.brarafen.exercise.exercise_word;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuizTest extends AppTest {

    /** Starts the quiz that UsersWords' test button opens, on the given spinner choice. */
    exercise_word startQuiz(FirebaseUser chosen, int choice) {
        click(openWordsOf(chosen).btnCoz);
        exercise_word quiz = start(exercise_word.class, next());
        // The choice has to be set before start is clicked. The spinner test shows that 0 uses the
        // chosen user's words, 1 the admin's, and 2 the signed-in user's.
        quiz.spinner1.setSelection(choice);
        click(quiz.btnstart);
        return quiz;
    }

    static FragmentExercise exercise(exercise_word quiz) {
        // Null when no fragment carries that tag. Callers then throw when they read thread.
        return (FragmentExercise) quiz.getSupportFragmentManager().findFragmentByTag("Exercise");
    }

    @Test
    public void eachAnswerScoresAndTheLastOpensTheScores() {
        FirebaseUser ali = userWithWords("ali", "one", "two", "three", "four", "five");
        exercise_word quiz = startQuiz(ali, 0);
        View screen = quiz.getWindow().getDecorView();
        TextView score = quiz.findViewById(R.id.txtSkor);
        View nextButton = quiz.findViewById(R.id.btnnext);
        // A set, so a word asked twice leaves fewer than five entries and fails the final
        // comparison.
        Set<String> asked = new HashSet<>();

        asked.add(question(screen));
        answer(screen, true);
        // Each right answer adds 10 and each wrong one takes 10 off. The sequence right, wrong,
        // right, right, right gives 10, 0, 10, 20, 30, matching the extra checked at the end.
        assertEquals("Skor  : 10", score.getText().toString());
        // The next button appears only once a question is answered, and clicking it hides it
        // again.
        assertEquals(View.VISIBLE, nextButton.getVisibility());
        click(nextButton);
        assertEquals(View.INVISIBLE, nextButton.getVisibility());
        asked.add(question(screen));
        answer(screen, false);
        assertEquals("Skor  : 0", score.getText().toString());
        // These three answers bring the total to five, one per word. The fifth answer itself opens
        // the score screen, without another click on next.
        for (int i = 0; i < 3; i++) {
            assertFalse(quiz.isFinishing());
            click(nextButton);
            asked.add(question(screen));
            answer(screen, true);
        }
        assertEquals(new HashSet<>(Arrays.asList("one", "two", "three", "four", "five")), asked);
        Intent scores = next();
        assertEquals(Skor_Activity.class.getName(), scores.getComponent().getClassName());
        // The score travels as a string extra, not an int.
        assertEquals("30", scores.getStringExtra("Skorunuz"));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void comingBackLoadsTheWordsOnceWithOneTimer() throws InterruptedException {
        FirebaseUser ali = userWithWords("ali", "one", "two", "three", "four", "five");
        exercise_word quiz = startQuiz(ali, 0);
        answer(quiz.getWindow().getDecorView(), true);
        // Keeps the thread from before the restart, to check later that it ends.
        Thread timer = exercise(quiz).thread;
        restart(quiz);
        // Still five after coming back, so the words were not loaded a second time.
        assertEquals(5, FragmentExercise.maximum);
        // Waits up to 2 s. The first timer must have stopped by then.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void theSpinnerPicksTheWordSet() {
        // veli is the chosen user, with words starting with u. ali signs up last, so he is the one
        // signed in, with m words, and the admin's words start with a.
        FirebaseUser veli = userWithWords("veli", "u1", "u2", "u3", "u4", "u5");
        userWithWords("ali", "m1", "m2", "m3", "m4", "m5");
        addWords("admin", "a1", "a2", "a3", "a4", "a5");
        String[] sets = {"u", "a", "m"};
        for (int choice = 0; choice < sets.length; choice++) {
            // The first letter of the asked word shows which set the quiz drew from.
            assertEquals(sets[choice], question(startQuiz(veli, choice).getWindow().getDecorView()).substring(0, 1));
        }
    }

    @Test
    public void underFiveOrNoWordsSendsToMyWords() {
        FirebaseUser veli = userWithWords("veli", "u1", "u2", "u3", "u4", "u5");
        // Only four admin words, so choice 1 must not start a timer.
        addWords("admin", "a1", "a2", "a3", "a4");
        assertNull(exercise(startQuiz(veli, 1)).thread);
        assertEquals("En az 5 kelime eklemelisiniz...", toast());
        assertEquals(SaveWords.class.getName(), next().getComponent().getClassName());

        ShadowToast.reset();
        // ali signs up with no words and stays signed in, so choice 2 draws from an empty set.
        userWithWords("ali");
        startQuiz(veli, 2);
        assertEquals("En az 5 kelime eklemelisiniz...", toast());
        assertEquals(SaveWords.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void scoresAreSavedAndListedExitAsksAndPlayAgainRestarts() {
        // Each start adds its score to the string set "SkorSet" in the "SkorTablosu" preferences.
        // Being a set, it has no order and collapses duplicates, so everything is compared as
        // sets.
        start(Skor_Activity.class, new Intent(app(), Skor_Activity.class).putExtra("Skorunuz", "10"));
        Skor_Activity scores = start(Skor_Activity.class, new Intent(app(), Skor_Activity.class).putExtra("Skorunuz", "-20"));
        Set<String> saved = new HashSet<>(Arrays.asList("10", "-20"));
        assertEquals(saved, scores.getSharedPreferences("SkorTablosu", Context.MODE_PRIVATE).getStringSet("SkorSet", null));
        ListAdapter listed = find(scores.findViewById(R.id.fragment_container), ListView.class).getAdapter();
        assertEquals(saved, new HashSet<>(Arrays.asList(listed.getItem(0), listed.getItem(1))));
        assertEquals(2, listed.getCount());
        // After rotation the list is rebuilt and still holds both saved scores.
        scores = rotate(scores);
        listed = find(scores.findViewById(R.id.fragment_container), ListView.class).getAdapter();
        assertEquals(saved, new HashSet<>(Arrays.asList(listed.getItem(0), listed.getItem(1))));
        assertEquals(2, listed.getCount());

        // The buttons are found by position among the siblings of the fragment container: child 2
        // exits and child 1 plays again. Reordering the layout breaks this.
        ViewGroup buttons = (ViewGroup) scores.findViewById(R.id.fragment_container).getParent();
        click(buttons.getChildAt(2));
        assertFalse(scores.isFinishing());
        // Exit only asks first. The positive button of the dialog is what finishes the activity.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(scores.isFinishing());

        scores = start(Skor_Activity.class, new Intent(app(), Skor_Activity.class).putExtra("Skorunuz", "0"));
        // Play again opens a new quiz and finishes the score screen.
        click(((ViewGroup) scores.findViewById(R.id.fragment_container).getParent()).getChildAt(1));
        assertEquals(exercise_word.class.getName(), next().getComponent().getClassName());
        assertTrue(scores.isFinishing());
    }
}
