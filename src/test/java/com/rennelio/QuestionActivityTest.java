/*
 * Checks the question screen of a try: the order and counter of questions, the red mark of a wrong
 * pick, the hint and answer panels, skipping, the countdown that saves the test when it ends, and
 * leaving by the up arrow or by destruction. Each test opens the try of kammi through the home and
 * subject screens and reads the database that the screen writes to.
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QuestionActivityTest extends AppTest {

    /**
     * Twenty-five minutes in milliseconds: each test idles this long to make sure the countdown
     * has ended.
     */
    private static final long EXAM_DURATION = 25 * 60 * 1000;

    @Test
    public void tryAsksTheCoursesQuestionsInTheirOrder() {
        QuestionActivity test = tryKammi();

        // The counter shows the total of 22 questions first, then the number of the current one.
        assertEquals("22 / 1", text(test, R.id.question_count));
        // The first question shown is the course's lowest ID.
        assertEquals(query("SELECT Statement FROM Question WHERE CourseID = 1 ORDER BY ID"),
                text(test, R.id.question_statement));
    }

    @Test
    public void aWrongPickTurnsRedAndARightOneMovesOn() {
        QuestionActivity test = tryKammi();
        String first = text(test, R.id.question_statement);

        // A wrong pick colours its choice red, keeps the question and records an attempt graded
        // '0'.
        assertEquals(color(R.color.stat_red), backgroundColorOf(answer(test, false)));
        assertEquals(first, text(test, R.id.question_statement));
        assertEquals("1", query("SELECT COUNT(*) FROM QuestionAttempt WHERE AttemptGrade = '0'"));

        // Only a right pick moves on, so the counter reaches 2 and a '1' attempt is recorded.
        answer(test, true);
        assertEquals("22 / 2", text(test, R.id.question_count));
        assertEquals("1", query("SELECT COUNT(*) FROM QuestionAttempt WHERE AttemptGrade = '1'"));
        // Each attempt records the time left in the test.
        assertEquals("2", query("SELECT COUNT(*) FROM QuestionAttempt WHERE CAST(Duration AS INTEGER)"
                + " BETWEEN 0 AND ?", String.valueOf(EXAM_DURATION)));
    }

    @Test
    public void hintAndAnswerPanelsOpenAndCloseAndAreGreyWithoutText() {
        QuestionActivity test = tryKammi();
        View hintPanel = test.findViewById(R.id.hint_layout);
        View answerPanel = test.findViewById(R.id.correct_answer_layout);

        test.findViewById(R.id.hint_button).performClick();
        assertEquals(View.VISIBLE, hintPanel.getVisibility());
        test.findViewById(R.id.hint_hide_button).performClick();
        assertEquals(View.GONE, hintPanel.getVisibility());
        test.findViewById(R.id.show_answer_button).performClick();
        assertEquals(View.VISIBLE, answerPanel.getVisibility());
        test.findViewById(R.id.correct_answer_hide_button).performClick();
        assertEquals(View.GONE, answerPanel.getVisibility());

        // The second question has neither a tip nor a solution.
        test.findViewById(R.id.skip_btn).performClick();
        // The second question is expected to show both buttons with this grey filter.
        PorterDuffColorFilter grey = new PorterDuffColorFilter(color(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        for (int button : new int[] { R.id.hint_button, R.id.show_answer_button }) {
            assertEquals(grey, ((ImageView) test.findViewById(button)).getColorFilter());
            test.findViewById(button).performClick();
            // Each grey button gives the no_hint toast instead of opening its panel.
            assertEquals(test.getString(R.string.no_hint), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, hintPanel.getVisibility());
        assertEquals(View.GONE, answerPanel.getVisibility());
    }

    @Test
    public void skipShowsTheNextQuestion() {
        QuestionActivity test = tryKammi();

        test.findViewById(R.id.skip_btn).performClick();

        assertEquals("22 / 2", text(test, R.id.question_count));
        assertEquals(query("SELECT Statement FROM Question WHERE CourseID = 1 ORDER BY ID LIMIT 1, 1"),
                text(test, R.id.question_statement));
    }

    @Test
    public void whenTheTimeRunsOutTheTestIsSavedAndTheResultShown() {
        QuestionActivity test = tryKammi();
        answer(test, true);

        // answer() has already idled 1000 ms, so the clock stands at 114.5 s: 1500 s minus 114.5 s
        // leaves 1385.5 s, which the timer shows as 23:05.
        idleFor(114500 - 1000);
        assertEquals("23:05", text(test, R.id.timer));
        idleFor(EXAM_DURATION);

        // One question was answered right before the time ran out.
        assertEquals("1", query("SELECT Grade FROM Test"));
        ResultActivity result = follow(ResultActivity.class);
        // 1 of 22 is 4.5 percent, shown cut down to a whole number and with the sign in front.
        assertEquals("%4", text(result, R.id.grade));
    }

    @Test
    public void theUpArrowAsksBeforeLeavingTheTest() {
        QuestionActivity test = tryKammi();

        shadowOf(test).clickMenuItem(android.R.id.home);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the test running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(test.isFinishing());

        shadowOf(test).clickMenuItem(android.R.id.home);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(test.isFinishing());

        // Even after the full time has passed, a test left this way saves no Test row and starts
        // no result screen.
        idleFor(EXAM_DURATION);
        assertEquals("0", query("SELECT COUNT(*) FROM Test"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDestroyedTestNeitherSavesNorShowsAResult() {
        subject(R.id.ram1_button, R.id.kammi).findViewById(R.id.try_image).performClick();
        // The intent is taken by hand instead of by follow() so that the built screen can be
        // destroyed right after setup.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(QuestionActivity.class, intent).setup().destroy();

        idleFor(EXAM_DURATION);
        assertEquals("0", query("SELECT COUNT(*) FROM Test"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
