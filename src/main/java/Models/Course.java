/*
 * Fixed integer identifiers for the six courses, passed as course ids when MainActivity builds its
 * subject pages.
 */
package Models;

public class Course {

    public static final int KAMMI_ID = 1;
    public static final int LAFZI_ID = 2;
    public static final int MATH_ID = 3;
    public static final int PHYSICS_ID = 4;
    public static final int CHEMISTRY_ID = 5;
    public static final int BIOLOGY_ID = 6;
}
