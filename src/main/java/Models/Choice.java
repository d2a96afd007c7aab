/*
 * Holds one answer option of a question: an identifier, its statement text, and the identifier of
 * the question it belongs to.
 */
package Models;

public class Choice {
    private String ID;
    private String Statement;
    private String QuestionID;

    /**
     * QuestionID is not set here and stays null until setQuestionID is called.
     */
    public Choice(String ID, String statement) {
        this.ID = ID;
        Statement = statement;

    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStatement() {
        return Statement;
    }

    public void setStatement(String statement) {
        Statement = statement;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }
}
