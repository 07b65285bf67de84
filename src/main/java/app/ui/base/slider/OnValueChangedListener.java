/*
 * Reports a value change as a range length, a position and a percentage.
 */
package app.ui.base.slider;

public interface OnValueChangedListener {
    void onValueChanged(int rangeLength, int position, float percent);
}
