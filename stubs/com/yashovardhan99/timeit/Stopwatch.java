/*
 * Stand-in for the stopwatch library (com.yashovardhan99.timeit), which is not served; the obfuscated e.h0.a.g_2.
 * Counts elapsed time with SystemClock on the main looper, ticks every clock delay, shows the time in a TextView
 * ("mm:ss", or the seconds alone while setShowSecondsOnly(true)) and reports each tick (pause and stop report none, so a
 * listener may pause the stopwatch). Only the members the callers use.
 */
package com.yashovardhan99.timeit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;

public class Stopwatch {

    public interface OnTickListener {
        void onTick(Stopwatch stopwatch);
    }

    /** Elapsed milliseconds of the stopwatch that ticked last (shared by all instances). */
    public static long elapsedMillis;
    private static boolean secondsOnly;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener listener;
    private TextView textView;
    private boolean debug;
    private long clockDelay = 100;
    private boolean started, paused;
    private long startTime, pausedAt, pausedTotal;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) return;
            update();
            if (listener != null) listener.onTick(Stopwatch.this);
            if (started && !paused) handler.postDelayed(this, clockDelay);
        }
    };

    public static void setShowSecondsOnly(boolean show) {
        secondsOnly = show;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setClockDelay(long clockDelay) {
        this.clockDelay = clockDelay;
    }

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        paused = false;
        pausedTotal = 0;
        startTime = SystemClock.elapsedRealtime();
        elapsedMillis = 0;
        handler.post(tick);
        if (debug) Log.d("Stopwatch", "start");
    }

    public void pause() {
        if (!started || paused) return;
        update();
        paused = true;
        pausedAt = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!started || !paused) return;
        pausedTotal += SystemClock.elapsedRealtime() - pausedAt;
        paused = false;
        handler.post(tick);
    }

    public void stop() {
        if (started && !paused) update();
        started = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    public long getElapsedTime() {
        if (!started) return elapsedMillis(pausedAt);
        return elapsedMillis(paused ? pausedAt : SystemClock.elapsedRealtime());
    }

    private long elapsedMillis(long now) {
        return startTime == 0 ? 0 : now - startTime - pausedTotal;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    private void update() {
        long ms = elapsedMillis(SystemClock.elapsedRealtime());
        elapsedMillis = ms;
        pausedAt = SystemClock.elapsedRealtime();
        if (textView != null) {
            long s = ms / 1000;
            textView.setText(secondsOnly ? String.format(Locale.US, "%02d", s)
                    : String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
        }
    }
}
