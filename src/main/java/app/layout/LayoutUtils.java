/*
 * Sizes views against a 1080x1920 reference screen, reads the device's raw screen size, and
 * formats millisecond durations as clock text. Both layout methods scale the requested size by the
 * context's display metrics and then replace the view's layout params outright. formatDuration
 * uses the nested constants to take off hours, then minutes, then seconds from what remains.
 */
package app.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutUtils {
    public static int value;

    /**
     * x and y are in 1080x1920 reference pixels. Multiplying before dividing keeps precision until
     * the final truncation: on a 720-wide screen, x=540 gives 720*540/1080=360. Any existing
     * params, such as margins, are replaced, so use this only when the parent is a LinearLayout.
     */
    public static void applyLinearLayoutSize(Context context, View view, int x, int y) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * x / 1080,
                context.getResources().getDisplayMetrics().heightPixels * y / 1920);
        view.setLayoutParams(layoutParams);
    }

    public static void applyRelativeLayoutSize(Context context, View view, int x, int y) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * x / 1080,
                context.getResources().getDisplayMetrics().heightPixels * y / 1920);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reads the system Resources rather than a Context, so no activity is needed to call it.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Example: 3,725,000 ms gives 1 hour with 125,000 left, then 2 minutes with 5,000 left, then 5
     * seconds, so the result is "01:02:05". Under an hour the result is "MM:SS", and leftover
     * milliseconds are dropped.
     */
    public static String formatDuration(int durationMillis) {
        int hours = durationMillis / TimeConstants.MILLIS_PER_HOUR;
        int remainingMillis = durationMillis - (hours * TimeConstants.MILLIS_PER_HOUR);

        int minutes = remainingMillis / TimeConstants.MILLIS_PER_MINUTE;
        remainingMillis = remainingMillis - (minutes * TimeConstants.MILLIS_PER_MINUTE);

        int seconds = remainingMillis / TimeConstants.MILLIS_PER_SECOND;

        return hours > 0
                ?
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
                :
                String.format("%02d:%02d", minutes, seconds);
    }


    /**
     * Each constant builds on the one before it: 60,000 ms per minute and 3,600,000 ms per hour.
     */
    public class TimeConstants {
        public static final int MILLIS_PER_SECOND = 1000;
        public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
        public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    }
}
