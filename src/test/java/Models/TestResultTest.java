package Models;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class TestResultTest {

    @Test
    public void convertTestTakesTheTimeBetweenTheWrittenDates() throws ParseException {
        Models.Test test = new Models.Test("12/37/2026 , 06:37:05", 2, 22, 1);
        test.setEndtDate("12/39/2026 , 06:39:10");
        test.setGrade(11);

        TestResult result = TestResult.ConvertTest(test);

        assertEquals(125000f, result.getTime(), 0f);
        assertEquals(50, result.getGrade());
    }

    @Test(expected = ParseException.class)
    public void convertTestRefusesAnEndDateInAnotherFormat() throws ParseException {
        Models.Test test = new Models.Test("12/37/2026 , 06:37:05", 2, 22, 1);
        test.setEndtDate("2026-12-12 06:39:10");

        TestResult.ConvertTest(test);
    }
}
