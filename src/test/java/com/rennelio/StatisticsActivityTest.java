/*
 * Checks the statistics screen: the level rings of the two groups, the per-subject bars, the rows
 * of passed stages and the list of past tests, the two tabs and the colour bands of a level. The
 * screen's loader runs as an AsyncTask, which the tests hold on a paused executor and then run on
 * a thread of their own, so the main thread only sees the loader's start and its result. Charts
 * are drawn into a recording canvas to read their texts and colours.
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StatisticsActivityTest extends AppTest {

    /**
     * Holds every AsyncTask's background work until runAll is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdTheLoaders() {
        // Set before each test so that a loader that starts while the screen opens is held and not
        // run at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Opens the screen, then lets its loader run apart from the main thread, as on a device. */
    private StatisticsActivity statistics() throws InterruptedException {
        // The profile button opens the statistics screen.
        StatisticsActivity statistics = open(home(), R.id.profile, StatisticsActivity.class);
        // Lets the main-thread work of the opening run, so that the loader is queued before
        // runAll.
        idleFor(100);
        Thread loader = new Thread(background::runAll);
        loader.start();
        // Joining makes sure the background work has ended before the test reads the screen.
        loader.join();
        // Runs what the finished task posted back to the main looper, so that its results are on
        // screen.
        idleFor(0);
        return statistics;
    }

    private static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // The view is not in a laid-out window, so it is given a size by hand; a view of size zero
        // would draw nothing.
        view.layout(0, 0, 200, 200);
        view.draw(canvas);
        // The shadow records each drawing call in order, so texts and arcs can be read back by
        // index.
        return shadowOf(canvas);
    }

    @Test
    public void showsEachGroupsLevelTheStagesAndThePastTests() throws InterruptedException {
        StagesActivity stages = open(subject(R.id.ram1_button, R.id.kammi), R.id.challenge_image, StagesActivity.class);
        finish(open(stages, R.id.stage_1, QuestionActivity.class), 22);

        StatisticsActivity statistics = statistics();

        ShadowCanvas ram1 = draw(statistics.findViewById(R.id.ram1_chart));
        // One stage passed with 22 of 22 puts the first group at %100.
        assertEquals("%100", ram1.getDrawnTextEvent(0).text);
        assertEquals(color(R.color.tomoh_green), ram1.getDrawnArc(0).paint.getColor());
        ShadowCanvas ram2 = draw(statistics.findViewById(R.id.ram2_chart));
        assertEquals("%0", ram2.getDrawnTextEvent(0).text);
        // With no tests the group's whole ring is the white rest.
        assertEquals(color(R.color.white), ram2.getDrawnArc(1).paint.getColor());

        // The subject bar's percent puts the sign after the number, unlike the ring.
        assertEquals("100%", text(statistics, R.id.kammi_percent));
        assertEquals(color(R.color.stat_green), backgroundColorOf(statistics.findViewById(R.id.kammi_bar_background)));
        // Lafzi has no tests, so its level is 0, which falls in the red band.
        assertEquals("0%", text(statistics, R.id.lafzi_percent));
        assertEquals(color(R.color.stat_red), backgroundColorOf(statistics.findViewById(R.id.lafzi_bar_background)));

        LinearLayout kammiStages = (LinearLayout) statistics.findViewById(R.id.kammi_level);
        assertEquals(15, kammiStages.getChildCount());
        // After stage 1 is passed, the row's last icon shows the green done mark.
        assertEquals(R.drawable.challenge_done_green,
                shadowOf(((ImageView) kammiStages.getChildAt(14)).getDrawable()).getCreatedFromResId());
        assertEquals(15, ((LinearLayout) statistics.findViewById(R.id.math_level)).getChildCount());

        // Once the loader is done its spinner is hidden and the list is shown.
        assertEquals(View.GONE, statistics.findViewById(R.id.results_loader).getVisibility());
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.results_scroll_view).getVisibility());
        LinearLayout results = (LinearLayout) statistics.findViewById(R.id.test_results);
        // The single stage played gives a single row.
        assertEquals(1, results.getChildCount());
        LinearLayout row = (LinearLayout) results.getChildAt(0);
        assertEquals("%100", ((TextView) row.getChildAt(0)).getText().toString());
        // The second column is the time spent as minutes and two-digit seconds with the minute
        // word.
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().matches("\\d+:\\d\\d " + statistics.getString(R.string.minute)));
        assertEquals(statistics.getString(R.string.kammi), ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("1", ((TextView) row.getChildAt(3)).getText().toString());
    }

    @Test
    public void theTabsSwitchBetweenTheGeneralLevelAndTheChallenges() throws InterruptedException {
        // No tests are played first; the tabs only need the loaded screen.
        StatisticsActivity statistics = statistics();
        View general = statistics.findViewById(R.id.general_level_view);
        View challenges = statistics.findViewById(R.id.challenges_and_exams_view);

        statistics.findViewById(R.id.challenges_and_exams_btn).performClick();
        assertEquals(View.GONE, general.getVisibility());
        assertEquals(View.VISIBLE, challenges.getVisibility());

        statistics.findViewById(R.id.general_level_btn).performClick();
        assertEquals(View.VISIBLE, general.getVisibility());
        assertEquals(View.GONE, challenges.getVisibility());
    }

    @Test
    public void levelsBelowThirtyAreRedAboveSeventyFiveGreenAndYellowBetween() throws InterruptedException {
        StatisticsActivity statistics = statistics();
        View bar = statistics.findViewById(R.id.kammi_bar);
        View background = statistics.findViewById(R.id.kammi_bar_background);
        TextView percent = (TextView) statistics.findViewById(R.id.kammi_percent);
        // Values on each side of the two bounds: 29 is red, 30 and 75 are yellow, 76 is green.
        int[][] levels = { { 29, R.color.stat_red }, { 30, R.color.stat_yellow }, { 75, R.color.stat_yellow },
                { 76, R.color.stat_green } };

        for (int[] level : levels) {
            // setLevel is called directly to try levels no played test would give.
            statistics.setLevel(bar, background, percent, level[0]);
            assertEquals(color(level[1]), percent.getCurrentTextColor());
            assertEquals(color(level[1]), backgroundColorOf(background));
            // The bar's weight is the part left to 100, so a level of 29 gives a weight of 71.
            assertEquals(100 - level[0], ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight, 0f);
        }
    }
}
