/*
 * Replacement for the color picker library's swatch callback (not served): only the listener the
 * editors pass.
 */
package com.android.colorpicker;

public class ColorPickerSwatch {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
