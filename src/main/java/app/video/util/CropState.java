/*
 * Static fields, so their values last for the whole process and every screen sees the same ones.
 */
package app.video.util;

/**
 * Crop state shared by the crop screen and its callbacks: whether the last crop succeeded and
 * whether resetting to the uncropped video must be confirmed first.
 */
public class CropState {
    public static boolean pendingRemoval = false;
    public static boolean cropSucceeded = false;
}
