package Models;

/**
 * One subject button of the home screen: what SubjectListener hands on to the subject screen.
 */
public class SubjectPage {
    private String Name;
    private String Title;
    private String Color;
    private int DrawbleId;
    private int CourseId;

    /**
     * Name, title and color are all strings, and drawbleId and courseId are both ints, so a
     * swapped argument still compiles and gives a wrong button.
     */
    public SubjectPage(String name, String title, String color, int drawbleId, int courseId) {
        Name = name;
        Title = title;
        Color = color;
        DrawbleId = drawbleId;
        CourseId = courseId;
    }

    public String getName() {
        return Name;
    }

    public String getTitle() {
        return Title;
    }

    public String getColor() {
        return Color;
    }

    public int getDrawbleId() {
        return DrawbleId;
    }

    public int getCourseId() {
        return CourseId;
    }
}
