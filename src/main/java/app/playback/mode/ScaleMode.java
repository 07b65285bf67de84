/*
 * Source-only int annotation with four mode constants. The nested parser maps any int to one of
 * those constants.
 */
package app.playback.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScaleMode {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;

    class ScaleModeParser {

        /**
         * 1, 2 and 3 come back unchanged. Every other value, including negatives, falls back to
         * ZERO.
         */
        public static int validate(final int scaleMode) {
            switch (scaleMode) {
                case 1:
                    return ScaleMode.ONE;
                case 2:
                    return ScaleMode.TWO;
                case 3:
                    return ScaleMode.THREE;
            }

            return ScaleMode.ZERO;
        }
    }
}
