/*
 * Robolectric tests, built on AppTest helpers, for the about page and the bottom navigation bar.
 * They check the order of the about rows and the intents their taps fire. They also check that
 * choosing a bar item replaces the current screen, and that the bar slides out and back as a list
 * scrolls vertically.
 */
package com.brarafen.EnglishWordTest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutAndNavigationTest extends AppTest {

    @Test
    public void aboutPageShowsItsItemsInOrderAndOpensThem() {
        AboutActivity about = start(AboutActivity.class);
        // The about content is a ScrollView whose single child is the page container; child 0 is
        // the image and the rest are text rows.
        LinearLayout page = (LinearLayout) find(about.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof ImageView);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < page.getChildCount(); i++) {
            titles.add(((TextView) page.getChildAt(i)).getText().toString());
        }
        // Built from the current year, so the expected text matches whatever the date.
        String copyRight = "Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " English Word Test";
        assertEquals(Arrays.asList("Version 1.8", "Advertise with us", "İletişime Geçebilirsiniz", "Contact us",
                "Visit our website", "Like us on Facebook", "Follow us on Twitter", "Watch us on YouTube",
                "Rate us on the Play Store", "Follow us on Instagram", "Fork us on GitHub", copyRight), titles);

        // Child indexes count the image as 0, so 4 is Contact us; the first tap must fire SENDTO
        // and the others VIEW.
        int[] rows = {4, 6, 7};
        String[] opened = {"mailto:contact@mail.example", "https://www.google.com.tr/", "https://twitter.com/example_dev"};
        for (int i = 0; i < rows.length; i++) {
            click(page.getChildAt(rows[i]));
            Intent intent = next();
            assertEquals(i == 0 ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, intent.getAction());
            assertEquals(opened[i], intent.getDataString());
        }
        click(page.getChildAt(page.getChildCount() - 1));
        assertEquals(copyRight, toast());
    }

    @Test
    public void bottomNavigationOpensTheTappedScreenInPlaceOfThisOne() {
        signUp("ali");
        // Both screens use the shared navigation helper, so the same tap must behave alike on
        // each.
        for (Activity screen : new Activity[]{start(SaveWords.class), start(UsersActivity.class)}) {
            ((BottomNavigationView) screen.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_adminword);
            assertEquals(Words_List.class.getName(), next().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void bottomNavigationHidesWhileTheListScrollsDown() {
        signUp("ali");
        SaveWords screen = start(SaveWords.class);
        BottomNavigationView navigation = screen.findViewById(R.id.navigation);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(navigation.getHeight() > 0);

        // The bar's behaviour must refuse a horizontal nested scroll and accept a vertical one.
        assertFalse(list.startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL));
        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
        // A downward pre-scroll of 30 px; after a second of looper time the bar must have moved
        // down by its full height.
        list.dispatchNestedPreScroll(0, 30, new int[2], null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(navigation.getHeight(), navigation.getTranslationY(), 0);

        // Scrolling back up by the same amount must return the bar to a translation of 0.
        list.dispatchNestedPreScroll(0, -30, new int[2], null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, navigation.getTranslationY(), 0);
    }
}
