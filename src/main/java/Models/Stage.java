package Models;

/**
 * One played challenge stage of a course; isPass is 1 when the stage was passed.
 */
public class Stage {
    private int StageNo;
    private int IsPass;
    private int TestID;
    private int CourseID;

    /**
     * All four arguments are plain ints, so callers must keep the order stageNo, isPass, testID,
     * courseID; a swapped pair still compiles.
     */
    public Stage(int stageNo, int isPass, int testID, int courseID) {
        StageNo = stageNo;
        IsPass = isPass;
        TestID = testID;
        CourseID = courseID;
    }

    public int getStageNo() {
        return StageNo;
    }

    public int getIsPass() {
        return IsPass;
    }

    public int getTestID() {
        return TestID;
    }

    public int getCourseID() {
        return CourseID;
    }
}
