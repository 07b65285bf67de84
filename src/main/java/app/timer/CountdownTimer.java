package app.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class CountdownTimer {

    /**
     * Total length of the countdown in millis.
     */
    public final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    public final long countDownInterval;

    /**
     * Whether {@link #start()} resumes the countdown right away.
     */
    public boolean autoStart;
    /**
     * Elapsed-realtime millis at which the running countdown ends.
     */
    public long stopTimeMillis;
    /**
     * Countdown length used by start() and resume(). The constructor sets it to millisInFuture,
     * and resume() replaces it with the paused remainder.
     */
    public long millisRemaining;

    /**
     * Values above 0 mean paused, holding the millis left at the pause. 0 means running or
     * finished, so a countdown paused with nothing left reads as running.
     */
    public long pausedRemaining;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     * @param autoStart auto start timer.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval, boolean autoStart) {
        this.millisRemaining = millisInFuture;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.autoStart = autoStart;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancelTicks() {
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        // Nothing left to count, so finish at once. pausedRemaining stays 0 and the resume() below
        // does nothing.
        if (millisRemaining <= 0) {
            onFinish();
        } else {
            // Starts out paused with the full remainder, so resume() can begin the ticks.
            pausedRemaining = millisRemaining;
        }

        if (autoStart) {
            resume();
        }

        return this;
    }

    public boolean isPausedBeforeEnd() {
        // True while the paused remainder does not exceed the last resumed length. Example:
        // resumed with 5000, paused at 3200, gives true.
        return pausedRemaining <= millisRemaining;
    }

    public boolean isPaused() {
        return pausedRemaining > 0;
    }

    public boolean isRunning() {
        return !isPaused();
    }

    /**
     * Stores the live remainder before cancelling, so resume() continues from the same point.
     */
    public void pause() {
        if (isRunning()) {
            pausedRemaining = getMillisRemaining();
            cancelTicks();
        }
    }

    public void resume() {
        if (isPaused()) {
            millisRemaining = pausedRemaining;
            // Uses elapsedRealtime, so changes to the wall clock do not move the end time.
            stopTimeMillis = SystemClock.elapsedRealtime() + millisRemaining;

            // The first tick is sent right away. Later ticks are scheduled by the handler.
            handler.sendMessage(handler.obtainMessage(MSG_TICK));

            // Cleared last, because isPaused() above and getMillisRemaining() depend on it.
            pausedRemaining = 0;
        }
    }

    public long getMillisRemaining() {
        long millisRemaining2;

        if (isPaused()) {
            millisRemaining2 = pausedRemaining;
        } else {
            // While running, the remainder comes from the stored end time, clamped at 0 so late
            // reads never go negative.
            millisRemaining2 = stopTimeMillis - SystemClock.elapsedRealtime();

            if (millisRemaining2 < 0) {
                millisRemaining2 = 0;
            }
        }

        return millisRemaining2;
    }

    public long getMillisElapsed() {
        // Example: 10000 total with 2500 left gives 7500 elapsed.
        return millisInFuture - getMillisRemaining();
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public static final int MSG_TICK = 1;

    // handles counting down
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locks the timer, so onTick never overlaps start() or another tick.
            synchronized (CountdownTimer.this) {
                final long millisLeft = getMillisRemaining();

                if (millisLeft <= 0) {
                    // Drops any queued tick before onFinish so the handler does not fire again.
                    cancelTicks();
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                } else {
                    // Taken before onTick, so the next delay subtracts the callback's own running
                    // time.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        // Skips whole intervals. Example: interval 1000 and onTick took 2300, so
                        // the delay goes -1300, then -300, then 700.
                        delay += countDownInterval;
                    }

                    // Ticks land on interval boundaries from the last tick start rather than
                    // drifting.
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
