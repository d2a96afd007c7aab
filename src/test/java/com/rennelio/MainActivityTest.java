/*
 * Checks the home screen: the copy of the database on the first start and its keeping on later
 * ones, the two group panels, the messages of the help and share buttons and the back key being
 * ignored.
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void firstStartCopiesTheDatabaseAndShowsBothGroups() {
        MainActivity home = home();

        // After the first start the copied database holds six courses.
        assertEquals("6", query("SELECT COUNT(*) FROM Course"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ram1_button).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ram2_button).getVisibility());
        assertEquals(R.drawable.kammi_btn, drawableOf(home, R.id.kammi));
        assertEquals(R.drawable.math_btn, drawableOf(home, R.id.math));
    }

    @Test
    public void aLaterStartKeepsTheSavedTests() {
        tryKammi();
        // A whole exam's time runs out, which saves the try as one Test row.
        idleFor(25 * 60 * 1000);
        assertEquals("1", query("SELECT COUNT(*) FROM Test"));

        // A second start must not copy the database over again, or the saved test would be gone.
        home();

        assertEquals("1", query("SELECT COUNT(*) FROM Test"));
    }

    @Test
    public void eachGroupButtonShowsItsSubjectsAndHidesTheOthers() {
        MainActivity home = home();

        // Opening a group shows its panel in place of its button.
        home.findViewById(R.id.ram1_button).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ram1_content).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ram1_button).getVisibility());

        // Opening the other group hides the first group's panel and brings its button back.
        home.findViewById(R.id.ram2_button).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ram2_content).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ram1_content).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ram1_button).getVisibility());
    }

    @Test
    public void helpAndShareSayTheyComeSoon() {
        MainActivity home = home();
        String soon = home.getString(R.string.soon);

        home.findViewById(R.id.main_page_help).performClick();
        assertEquals(soon, ShadowToast.getTextOfLatestToast());
        // Clears the toast record so that the share button's toast is checked on its own.
        ShadowToast.reset();
        home.findViewById(R.id.share_question).performClick();
        assertEquals(soon, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDoesNothingAtHome() {
        MainActivity home = home();

        home.onBackPressed();

        // Back at home leaves the activity running instead of finishing it.
        assertFalse(home.isFinishing());
    }
}
