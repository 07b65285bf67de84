/*
 * Lists the adjustable GPU filters of the video adjust screen. createFilterList returns them in
 * declaration order as a fixed-size list.
 */
package app.video.filter;

import java.util.Arrays;
import java.util.List;

/**
 * The GPU filters the video adjust screen builds its chain from.
 */
public enum FilterType {
    BRIGHTNESS, CONTRAST, SATURATION, VIBRANCE, WHITE_BALANCE, HIGHLIGHT_SHADOW, GAMMA, HALFTONE, RGB, SHARPEN;

    public static List<FilterType> createFilterList() {
        return Arrays.asList(values());
    }
}
