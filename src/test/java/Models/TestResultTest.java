/*
 * Checks that TestResult.ConvertTest turns a test's written start and end dates into milliseconds
 * and its score into a whole percent, and that it throws on a date in another pattern.
 */
package Models;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class TestResultTest {

    @Test
    public void convertTestTakesTheTimeBetweenTheWrittenDates() throws ParseException {
        // Models.Test is fully qualified because org.junit.Test is imported under the short name.
        Models.Test test = new Models.Test("12/12/2026 , 11:58:05", 2, 22, 1);
        test.setEndtDate("12/12/2026 , 12:00:10");
        test.setGrade(11);

        TestResult result = TestResult.ConvertTest(test);

        // 11:58:05 to 12:00:10 is 125 seconds, so 125000 ms; 11 of 22 right gives 50.
        assertEquals(125000f, result.getTime(), 0f);
        assertEquals(50, result.getGrade());

        // The span crosses midnight and a month end: 23:55 to 00:05 is 600000 ms.
        test = new Models.Test("30/11/2026 , 23:55:00", 2, 22, 1);
        test.setEndtDate("01/12/2026 , 00:05:00");
        assertEquals(600000f, TestResult.ConvertTest(test).getTime(), 0f);
    }

    @Test(expected = ParseException.class)
    public void convertTestRefusesAnEndDateInAnotherFormat() throws ParseException {
        Models.Test test = new Models.Test("12/12/2026 , 06:37:05", 2, 22, 1);
        test.setEndtDate("2026-12-12 06:39:10");

        TestResult.ConvertTest(test);
    }
}
