/*
 * Checks the result screen after a whole try: the saved grade and attempts, the percent and the
 * time text, the blue look of a second-group subject, and its way back home.
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultActivityTest extends AppTest {

    @Test
    public void aFinishedTrySavesTheTestAndShowsItsResult() {
        QuestionActivity test = tryKammi();

        // 20 right first picks and two more that are wrong first give 24 attempts, 2 of them
        // graded '0', and a Test grade of 20.
        ResultActivity result = finish(test, 20);

        assertEquals("20", query("SELECT Grade FROM Test WHERE QuestionsCount = 22 AND TestTypeID = 2"));
        assertEquals("24", query("SELECT COUNT(*) FROM QuestionAttempt"));
        assertEquals("2", query("SELECT COUNT(*) FROM QuestionAttempt WHERE AttemptGrade = '0'"));
        // 20 of 22 is 90.9 percent, shown as %90.
        assertEquals("%90", text(result, R.id.grade));
        assertEquals("20 " + result.getString(R.string.grade_out_of) + " 22", text(result, R.id.grade_out_of));
        // The time text is expected to give the total spent and the average per question, each as
        // minutes and two-digit seconds.
        assertTrue(text(result, R.id.time_statement).matches(result.getString(R.string.spent)
                + " \\d+:\\d\\d " + result.getString(R.string.on_average_minute) + " \\d+:\\d\\d .*"));
    }

    @Test
    public void aBlueSubjectsResultIsBlue() {
        // Bio sits in the second group, whose subjects are shown in blue.
        QuestionActivity test = open(subject(R.id.ram2_button, R.id.bio), R.id.try_image, QuestionActivity.class);

        ResultActivity result = finish(test, 22);

        assertEquals("%100", text(result, R.id.grade));
        assertEquals(color(R.color.tomoh_blue), backgroundColorOf(result.findViewById(R.id.result_view)));
        assertEquals(R.drawable.result_star_blue, drawableOf(result, R.id.result_star));
    }

    @Test
    public void theHomePictureAndTextOpenHomeAndBackDoesNothing() {
        ResultActivity result = finish(tryKammi(), 22);

        // Back is ignored here, as at home.
        result.onBackPressed();
        assertFalse(result.isFinishing());
        open(result, R.id.main_page_picture, MainActivity.class);
        // The same result screen still takes the second tap, because follow() used up the first
        // tap's intent.
        open(result, R.id.main_page, MainActivity.class);
    }
}
