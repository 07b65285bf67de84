/*
 * Holds one process-wide static string that any code can read or overwrite.
 */
package app.ui.base;

public class SharedState {
    public static String stored;
}
