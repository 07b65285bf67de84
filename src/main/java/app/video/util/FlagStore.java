/*
 * Four process-wide flags shared through static fields, which resetFlags clears all at once.
 */
package app.video.util;

public class FlagStore {

    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;
    public static boolean flagFour = false;

    public static void resetFlags() {

        flagOne = false;
        flagTwo = false;
        flagThree = false;
        flagFour = false;
    }

}
