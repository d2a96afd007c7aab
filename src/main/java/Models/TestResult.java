package Models;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A finished test as the result and statistics screens show it: the grade in percent and the time
 * spent in milliseconds.
 */
public class TestResult {
    private String CourseName;
    private int Grade;
    private float Time;

    public TestResult(String courseName, int grade, float time) {
        CourseName = courseName;
        Grade = grade;
        Time = time;
    }

    /**
     * Builds the result of a test that has its end date set. The dates are parsed with the pattern
     * that QuestionActivity writes them in; the course name is not known from a Test and stays null.
     */
    public static TestResult ConvertTest(Test test) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy , HH:mm:ss");
        // Milliseconds between the two dates; 11:58:05 to 12:00:10 gives 125000. A date in any
        // other pattern throws ParseException.
        long time = formatter.parse(test.getEndtDate()).getTime() - formatter.parse(test.getStartDate()).getTime();
        // A truncated percent: 20 of 22 gives 90, not 91.
        int grade = (int) (((test.getGrade() * 1.0) / (test.getQuestionCount() * 1.0)) * 100);
        return new TestResult(null, grade, time);
    }

    public String getCourseName() {
        return CourseName;
    }

    public int getGrade() {
        return Grade;
    }

    public float getTime() {
        return Time;
    }
}
