/*
 * Receives touch-down, move, touch-up and changed events from a RangeSeekBarView; each event
 * passes the view, an int position and a float value.
 */
package app.ui.base.slider;

import com.quanotia.videotrim.view.RangeSeekBarView;

public interface OnRangeSeekListener {
    void onRangeTouchDown(RangeSeekBarView rangeSeekBarView, int position, float value);

    void onRangeMove(RangeSeekBarView rangeSeekBarView, int position, float value);

    void onRangeTouchUp(RangeSeekBarView rangeSeekBarView, int position, float value);

    void onRangeChanged(RangeSeekBarView rangeSeekBarView, int pos, float value);
}
