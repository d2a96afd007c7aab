/*
 * Records one test: start and end dates as text, and type, grade, question count and course id as
 * ints. ID is assigned only through setID. Three constructors fill different subsets of fields and
 * leave the rest at Java defaults, null or 0, so which getters return meaningful values depends on
 * the constructor used.
 */
package Models;

public class Test {

    private String ID;
    private String StartDate;
    private String EndtDate;
    private int TestTypeID;
    private int Grade;
    private int QuestionCount;
    private int CourseID;


    /**
     * Fills every field except ID.
     */
    public Test(String startDate,String endtDate,int grade,int testType, int questionCount,int courseID) {
        StartDate=startDate;
        EndtDate=endtDate;
        Grade=grade;
        TestTypeID=testType;
        QuestionCount=questionCount;
        CourseID=courseID;
    }

    /**
     * Leaves EndtDate and ID null and Grade at 0, so getEndtDate returns null here but an empty
     * string after the two-argument constructor.
     */
    public Test(String startDate, int testype ,int questionCount,int courseID)
    {
        StartDate=startDate;
        TestTypeID=testype;
        QuestionCount=questionCount;
        CourseID=courseID;
    }

    /**
     * Sets EndtDate to an empty string rather than null and Grade to 0 explicitly, while
     * QuestionCount and CourseID stay 0 and ID stays null.
     */
    public Test(String creationDate, int testTypeIndex) {

        StartDate = creationDate;
        EndtDate = "";
        TestTypeID = testTypeIndex;
        Grade = 0;
    }

    @Override
    public String toString() {
        // Includes ID, which prints as "null" until setID has been called.
        return "Test{" +
                "CourseID=" + CourseID +
                ", QuestionCount=" + QuestionCount +
                ", TestTypeID='" + TestTypeID + '\'' +
                ", Grade=" + Grade +
                ", EndtDate='" + EndtDate + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndtDate() {
        return EndtDate;
    }

    public void setEndtDate(String endtDate) {
        EndtDate = endtDate;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public int getTestTypeID() {
        return TestTypeID;
    }

    public void setTestTypeID(int testTypeID) {
        TestTypeID = testTypeID;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getCourseID() {
        return CourseID;
    }

    public void setCourseID(int courseID) {
        CourseID = courseID;
    }
}
