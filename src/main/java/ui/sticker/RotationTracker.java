/*
 * A single public float is the only state: set seeds it, and delta both reads and overwrites it.
 */
package ui.sticker;

/**
 * Remembers the last finger angle so each event yields only the turn since the one before.
 */
public class RotationTracker {
    public float last;

    public void set(float angle) {
        last = angle;
    }

    public static float delta(RotationTracker tracker, float angle) {
        // Until set runs, last is 0, so the first delta is the whole angle; e.g. last 30 and angle
        // 45 returns 15 and stores 45.
        float d = angle - tracker.last;
        tracker.last = angle;
        return d;
    }
}
