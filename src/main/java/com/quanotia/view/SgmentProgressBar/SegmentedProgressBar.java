/*
 * Draws a recording timeline without a timer thread. Progress is the time stored at the last pause
 * plus the uptime elapsed since the last resume, worked out whenever it is read. While running,
 * onDraw schedules another draw every 100 ms until the bar is full. addSegment stores the current
 * progress as a divider position, and reset clears both. The style setters do not redraw by
 * themselves.
 */
package com.quanotia.view.SgmentProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording progress over a fixed duration: it fills while running, and addSegment marks where a clip ended with a
 * divider.
 */
public class SegmentedProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> segments = new ArrayList<>();
    /**
     * At least 1, so the width ratio in onDraw never divides by zero.
     */
    private long duration = 1;
    /**
     * Time gathered up to the last pause or setProgress, in milliseconds.
     */
    private long progress;
    /**
     * Uptime of the last resume; it counts only while running.
     */
    private long resumedAt;
    private boolean running;
    private int dividerColor = Color.WHITE;
    private boolean dividerEnabled = true;
    private float dividerWidth = 2, cornerRadius;
    private int[] colors = {Color.RED, Color.RED};

    public SegmentedProgressBar(Context context) {
        super(context);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long durationMs) {
        duration = Math.max(1, durationMs);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
    }

    public void setDividerWidth(float width) {
        dividerWidth = width;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    public void setShader(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void start() {
        resume();
    }

    public void resume() {
        // A second resume would move resumedAt and lose the time since the first one.
        if (running) return;
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        // The running time is folded into progress before stopping, so a second pause changes
        // nothing.
        progress = getProgress();
        running = false;
        invalidate();
    }

    public void reset() {
        running = false;
        progress = 0;
        segments.clear();
        invalidate();
    }

    public void addSegment() {
        segments.add(getProgress());
        invalidate();
    }

    /** Sets the duration and the time recorded so far, in milliseconds. */
    public void setProgress(int durationMs, int progressMs) {
        duration = Math.max(1, durationMs);
        progress = progressMs;
        // The running clock restarts so the given progress is not added to time that has already
        // passed.
        if (running) resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getProgress() {
        // Example: paused at 2 000 ms and resumed 1 500 ms ago gives 3 500; the result is capped
        // at duration.
        long p = running ? progress + SystemClock.uptimeMillis() - resumedAt : progress;
        return Math.min(p, duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setShader(null);
        paint.setColor(0x55FFFFFF);
        canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
        float end = w * getProgress() / duration;
        // Two or more colors spread left to right over the full width, not only the filled part; a
        // single color is used plain.
        paint.setShader(colors.length > 1 ? new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP) : null);
        if (colors.length == 1) paint.setColor(colors[0]);
        canvas.drawRoundRect(new RectF(0, 0, end, h), cornerRadius, cornerRadius, paint);
        paint.setShader(null);
        if (dividerEnabled) {
            paint.setColor(dividerColor);
            for (long s : segments) {
                // Dividers are placed by their recorded time, so they move when the duration
                // changes.
                float x = w * s / duration;
                canvas.drawRect(x - dividerWidth / 2, 0, x + dividerWidth / 2, h, paint);
            }
        }
        if (running && getProgress() < duration) postInvalidateDelayed(100);
    }
}
