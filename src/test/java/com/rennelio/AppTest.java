/*
 * Gives the screen tests their shared steps on Robolectric. A test starts at home(), taps through
 * views with open(), and reaches each new screen through follow(). follow() takes the intent the
 * app recorded, checks its target and builds that screen from the same intent. answer() and
 * finish() look up each question's right choice in the app's own database, so they pass a test
 * without knowing its questions. The timer and any delayed work only move when a test calls
 * idleFor().
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: from the launcher, through the views that each screen binds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity home() {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // bound and clickable.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a view and opens the screen that the tap started. */
    protected <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        // The tap only records an intent; follow() turns that intent into a running screen.
        return follow(screen);
    }

    protected <T extends Activity> T follow(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the same intent hands the new screen every extra the tapped screen put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a subject from the home screen: its group panel first, then its button. */
    protected SubjectActivity subject(int groupButton, int subjectButton) {
        MainActivity home = home();
        // The subject buttons sit in the group's panel, which this tap shows.
        home.findViewById(groupButton).performClick();
        return open(home, subjectButton, SubjectActivity.class);
    }

    protected QuestionActivity tryKammi() {
        // Kammi is a subject of the first group.
        return open(subject(R.id.ram1_button, R.id.kammi), R.id.try_image, QuestionActivity.class);
    }

    /** Picks the right choice, or a wrong one, of the question on screen, and gives its view. */
    protected View answer(QuestionActivity test, boolean right) {
        String statement = text(test, R.id.question_statement);
        // Finds the right choice's text by the statement on screen; a statement with no row gives
        // null, and then no choice matches a right pick.
        String answer = query("SELECT c.Statement FROM Question q JOIN Choice c ON c.ID = q.Answer"
                + " WHERE q.Statement = ?", statement);
        int[][] choices = { { R.id.choice_a, R.id.choice_a_layout }, { R.id.choice_b, R.id.choice_b_layout },
                { R.id.choice_c, R.id.choice_c_layout }, { R.id.choice_d, R.id.choice_d_layout } };
        for (int[] choice : choices) {
            // A right pick takes the first choice whose text equals the answer; a wrong pick takes
            // the first whose text differs.
            if (text(test, choice[0]).equals(answer) == right) {
                View picked = test.findViewById(choice[1]);
                picked.performClick();
                if (right) {
                    // Moves the main looper on by a second so that work the right pick scheduled,
                    // such as showing the next question, has run before the screen is read again.
                    idleFor(1000);
                }
                return picked;
            }
        }
        // Reached when no choice fits, for example a right pick whose answer text is missing from
        // the four choices.
        throw new AssertionError("no such choice");
    }

    /** Answers every question left, the first picks right until rightCount is reached. */
    protected ResultActivity finish(QuestionActivity test, int rightCount) {
        int asked = 0;
        // peek leaves the intent in place, so follow() below still finds the result screen's
        // intent.
        while (!"ResultActivity".equals(startedScreen())) {
            // The first rightCount questions get a right pick only; every later one gets a wrong
            // pick and then a right one, so each question still moves on. With 22 questions and
            // rightCount 20, questions 21 and 22 add one wrong attempt each: 24 attempts, 2 wrong.
            if (asked++ >= rightCount) {
                answer(test, false);
            }
            answer(test, true);
        }
        return follow(ResultActivity.class);
    }

    private String startedScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // For an activity inside the app's package the short class name starts with a dot, which
        // substring(1) drops.
        return intent == null ? null : intent.getComponent().getShortClassName().substring(1);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int drawableOf(Activity activity, int id) {
        // Robolectric's shadow remembers the resource id a drawable was loaded from, so the test
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static int backgroundColorOf(View view) {
        // Holds only for views whose background is a plain color; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    protected static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    protected static void idleFor(long millis) {
        // The main looper is paused in these tests: idleFor moves its clock on and runs every task
        // that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first column of the first row that the query gives, from the app's own database. */
    protected static String query(String sql, String... args) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("ThDB").getPath();
        // Opened read-only and closed in finally, so a query cannot change the data the app sees
        // next.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // Gives null when the query returns no rows.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
