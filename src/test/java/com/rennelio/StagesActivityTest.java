/*
 * Checks the challenge stages of a subject: which stages show and which can be played, the passing
 * or failing of a stage from its score, the order of questions by difficulty from stage to stage,
 * a stage that starts with no questions left, and the menu and up arrow. Stages are reached
 * through the challenge button of a subject's screen, and results are read back from the Stage
 * table.
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

public class StagesActivityTest extends AppTest {

    private StagesActivity kammiStages() {
        // The challenge button opens the stages of the subject.
        return open(subject(R.id.ram1_button, R.id.kammi), R.id.challenge_image, StagesActivity.class);
    }

    private int visibleStages(StagesActivity stages) {
        int visible = 0;
        for (int i = 0; i < 15; i++) {
            // stagesList is read directly; it must hold at least 15 views, or get() throws.
            if (stages.stagesList.get(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }

    @Test
    public void onlyTheFirstStageIsPlayableAtFirst() {
        StagesActivity stages = kammiStages();

        // Kammi shows all 15 stages.
        assertEquals(15, visibleStages(stages));
        assertEquals(R.drawable.enabled_stage_btn, drawableOf(stages, R.id.stage_1));
        assertEquals(R.drawable.disabled_stage, drawableOf(stages, R.id.stage_2));
        stages.findViewById(R.id.stage_2).performClick();
        // A stage that is still locked starts no screen when tapped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aBlueSubjectHasFiveStages() {
        StagesActivity stages = open(subject(R.id.ram2_button, R.id.chem), R.id.challenge_image, StagesActivity.class);

        // Chem, a second-group subject, shows only 5 of the 15 stages.
        assertEquals(5, visibleStages(stages));
    }

    @Test
    public void passingAStageUnlocksTheNextOneWithHarderQuestions() {
        QuestionActivity stage1 = open(kammiStages(), R.id.stage_1, QuestionActivity.class);
        // Stage 1 begins with the course's easiest question.
        assertEquals(query("SELECT Statement FROM Question WHERE CourseID = 1 ORDER BY Difficulty"),
                text(stage1, R.id.question_statement));

        // 14 of 22 right on the first pick is enough to pass, while 13 fails in
        // aFailedStageUnlocksNothing.
        finish(stage1, 14);

        assertEquals("1", query("SELECT isPass FROM Stage WHERE StageNo = 1 AND CourseID = 1"));
        // The stages screen is opened again so it reads the new Stage row.
        StagesActivity stages = kammiStages();
        assertEquals(R.drawable.won_stage_btn_green, drawableOf(stages, R.id.stage_1));
        assertEquals(R.drawable.enabled_stage_btn, drawableOf(stages, R.id.stage_2));
        QuestionActivity stage2 = open(stages, R.id.stage_2, QuestionActivity.class);
        // LIMIT 22, 1 skips the 22 questions of stage 1, so stage 2 is expected to begin with the
        // 23rd easiest question.
        assertEquals(query("SELECT Statement FROM Question WHERE CourseID = 1 ORDER BY Difficulty LIMIT 22, 1"),
                text(stage2, R.id.question_statement));
    }

    @Test
    public void aStageWithNoQuestionsLeftEndsAtOnce() {
        StagesActivity lafzi = open(subject(R.id.ram1_button, R.id.lafzi), R.id.challenge_image, StagesActivity.class);
        // Lafzi's stage 1 is passed with every first pick right.
        finish(open(lafzi, R.id.stage_1, QuestionActivity.class), 22);
        lafzi = open(subject(R.id.ram1_button, R.id.lafzi), R.id.challenge_image, StagesActivity.class);

        open(lafzi, R.id.stage_2, QuestionActivity.class);

        // The question screen is expected to start the result screen right away, with a grade of 0
        // percent.
        assertEquals("%0", text(follow(ResultActivity.class), R.id.grade));
    }

    @Test
    public void aFailedStageUnlocksNothing() {
        finish(open(kammiStages(), R.id.stage_1, QuestionActivity.class), 13);

        // Only one Stage row exists here, so the course does not need to be given.
        assertEquals("0", query("SELECT isPass FROM Stage WHERE StageNo = 1"));
        assertEquals(R.drawable.disabled_stage, drawableOf(kammiStages(), R.id.stage_2));
    }

    @Test
    public void theMenuAndTheUpArrowWork() {
        StagesActivity stages = kammiStages();
        // RoboMenu is a menu Robolectric makes for tests, so the options menu can be filled and
        // picked without a real action bar.
        Menu menu = new RoboMenu(stages);

        assertTrue(stages.onCreateOptionsMenu(menu));
        // The settings item counts as handled but leaves the screen open.
        assertTrue(stages.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        assertFalse(stages.isFinishing());
        assertTrue((stages.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The up arrow closes the stages screen.
        shadowOf(stages).clickMenuItem(android.R.id.home);
        assertTrue(stages.isFinishing());
    }
}
