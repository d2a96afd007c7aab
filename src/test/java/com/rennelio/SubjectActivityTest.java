/*
 * Checks the header and buttons of a subject screen: a first-group subject shows its logo on green
 * with the green buttons, a second-group subject shows its logo on blue with the blue try,
 * challenge and final buttons.
 */
package com.rennelio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubjectActivityTest extends AppTest {

    @Test
    public void aGreenSubjectShowsItsLogoAndTheGreenButtons() {
        SubjectActivity subject = subject(R.id.ram1_button, R.id.lafzi);

        // Lafzi is a first-group subject, so its header is green.
        assertEquals(R.drawable.lafzi_logo, drawableOf(subject, R.id.subject_logo));
        assertEquals(color(R.color.tomoh_green), backgroundColorOf(subject.findViewById(R.id.logo_background)));
        assertEquals(R.drawable.try_btn_green, drawableOf(subject, R.id.try_image));
    }

    @Test
    public void aBlueSubjectTintsTheHeaderAndShowsTheBlueButtons() {
        SubjectActivity subject = subject(R.id.ram2_button, R.id.math);

        assertEquals(R.drawable.math_logo, drawableOf(subject, R.id.subject_logo));
        // Math is a second-group subject, so its header is blue.
        assertEquals(color(R.color.tomoh_blue), backgroundColorOf(subject.findViewById(R.id.logo_background)));
        assertEquals(R.drawable.try_btn_blue, drawableOf(subject, R.id.try_image));
        assertEquals(R.drawable.rennelio_btn_blue, drawableOf(subject, R.id.challenge_image));
        assertEquals(R.drawable.final_btn_blue, drawableOf(subject, R.id.final_image));
    }
}
