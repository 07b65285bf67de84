/*
 * Maps the seek bar's zero-based progress onto a range of degrees by storing the lower bound and
 * adding it back on every read. Only changes made by the user reach onScroll, so setting degrees
 * from code reports nothing. The start and end of a drag are forwarded as they come.
 */
package com.quanotia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar over a range of whole degrees that reports the start, each value and the end of a drag.
 */
public class DegreeSeekBar extends SeekBar {

    public interface ScrollListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    /**
     * Lower bound: progress 0 stands for this many degrees.
     */
    private int min;
    private ScrollListener listener;

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) listener.onScroll(progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onScrollStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onScrollEnd();
            }
        });
    }

    public void setRange(int min, int max) {
        // The angle is read with the old bound and written back with the new one so it survives
        // the change: 30 in 0..360 becomes progress 75 in -45..45, still 30 degrees, and angles
        // outside the new range are clamped by the seek bar.
        int current = getCurrentDegrees();
        this.min = min;
        setMax(max - min);
        setCurrentDegrees(current);
    }

    public void setCurrentDegrees(int degrees) {
        setProgress(degrees - min);
    }

    public int getCurrentDegrees() {
        return getProgress() + min;
    }

    public void setScrollingListener(ScrollListener listener) {
        this.listener = listener;
    }
}
