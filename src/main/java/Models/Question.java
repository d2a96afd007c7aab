/*
 * Holds one question and its list of Choice options. Every other field is a String: the statement,
 * answer, tip, difficulty, solution, attempt count, creation date and course id. Numeric-looking
 * values such as the attempt count and course id are therefore kept as text, and no parsing or
 * checking happens here.
 */
package Models;

import java.util.ArrayList;

public class Question {

    /**
     * ID is set only through the constructor, because there is no setter for it, unlike the other
     * fields.
     */
    private String ID;
    private String Statement;
    private String Answer;
    private String Tip;
    private String Difficulty;
    private String Solution;
    private String AttempetCount;
    private String DateOfCreation;
    private String CourseID;
    /**
     * Held by reference: the constructor and setChoices store the given list itself, and
     * getChoices returns that same list, so a change made through either side is seen by the
     * other.
     */
    private ArrayList<Choice> Choices;

    @Override
    public String toString() {
        return "Question{" +
                "Statement='" + Statement + '\'' +
                ", Answer='" + Answer + '\'' +
                ", Tip='" + Tip + '\'' +
                ", Difficulty='" + Difficulty + '\'' +
                ", Solution='" + Solution + '\'' +
                ", AttempetCount='" + AttempetCount + '\'' +
                ", DateOfCreation='" + DateOfCreation + '\'' +
                ", CourseID='" + CourseID + '\'' +
                '}';
    }

    /**
     * Assigns each argument straight to its field with no checks; creationDate fills
     * DateOfCreation, and null arguments are stored as null.
     */
    public Question(String ID, String Statement, String answer, String tip, String difficulty, String solution,
                    String attempetCount,
                    String creationDate, String courseID, ArrayList<Choice> Choices ) {
        this.ID = ID;
        this.Statement = Statement;
        Answer = answer;
        Tip = tip;
        Difficulty = difficulty;
        Solution = solution;
        AttempetCount = attempetCount;
        DateOfCreation = creationDate;
        CourseID = courseID;
        this.Choices = Choices;
    }

    public String getID() {
        return ID;
    }

    public ArrayList<Choice> getChoices() {
        return Choices;
    }

    public void setChoices(ArrayList<Choice> choices) {
        Choices = choices;
    }

    public String getStatement() {

        return Statement;
    }

    public void setStatement(String statement) {
        Statement = statement;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public String getDifficulty() {
        return Difficulty;
    }

    public void setDifficulty(String difficulty) {
        Difficulty = difficulty;
    }

    public String getSolution() {
        return Solution;
    }

    public void setSolution(String solution) {
        Solution = solution;
    }

    public String getAttempetCount() {
        return AttempetCount;
    }

    public void setAttempetCount(String attempetCount) {
        AttempetCount = attempetCount;
    }

    public String getDateOfCreation() {
        return DateOfCreation;
    }

    public void setDateOfCreation(String dateOfCreation) {
        DateOfCreation = dateOfCreation;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }
}
