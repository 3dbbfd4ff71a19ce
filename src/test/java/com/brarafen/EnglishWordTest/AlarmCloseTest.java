/*
 * Tests the AlarmClose quiz, which needs at least five admin words: its close button appears only
 * after five right answers in a row, and with fewer words it shows a toast and sends the user to
 * SaveWords.
 */
package com.brarafen.EnglishWordTest;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class AlarmCloseTest extends AppTest {

    @Test
    public void fiveRightAnswersInARowShowClose() {
        addWords("admin", "one", "two", "three", "four", "five");
        AlarmClose quiz = start(AlarmClose.class);
        View screen = quiz.getWindow().getDecorView();
        TextView question = quiz.findViewById(R.id.txtquestion);

        answer(screen, true);
        click(quiz.next);
        answer(screen, true);
        click(quiz.next);
        // Two right answers make the streak 2. The wrong answer that follows resets it to 0.
        assertEquals("Question  : 2", question.getText().toString());
        answer(screen, false);
        click(quiz.next);
        assertEquals("Question  : 0", question.getText().toString());

        // The close button stays hidden until the fifth right answer. From the second pass on,
        // next is clicked first, because the click before the loop already moved to a fresh
        // question.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.INVISIBLE, quiz.btn_close.getVisibility());
            if (i > 0) {
                click(quiz.next);
            }
            answer(screen, true);
        }
        assertEquals(View.VISIBLE, quiz.btn_close.getVisibility());
        click(quiz.next);
        assertEquals("Question  : 5", question.getText().toString());

        // After coming back to the screen, maximum must still match the five admin words, so the
        // words are not counted again.
        restart(quiz);
        assertEquals(5, AlarmClose.maximum);
    }

    @Test
    public void underFiveOrNoWordsSendsToMyWords() {
        // The database is empty here, and then holds four words, one short of the minimum.
        start(AlarmClose.class);
        assertEquals("En az 5 kelime eklemelisiniz...", toast());
        assertEquals(SaveWords.class.getName(), next().getComponent().getClassName());

        ShadowToast.reset();
        addWords("admin", "one", "two", "three", "four");
        start(AlarmClose.class);
        assertEquals("En az 5 kelime eklemelisiniz...", toast());
        assertEquals(SaveWords.class.getName(), next().getComponent().getClassName());
    }
}
