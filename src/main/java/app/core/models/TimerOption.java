/*
 * Immutable value for one countdown choice; the constructor fixes the icon resource and the
 * seconds, and the getters only read them back.
 */
package app.core.models;

/**
 * One countdown choice of the recording screen: its icon and its length in seconds.
 */
public class TimerOption {
    private final int iconRes;
    private final int seconds;

    public TimerOption(String name, int iconRes, int seconds) {
        this.iconRes = iconRes;
        this.seconds = seconds;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSeconds() {
        return seconds;
    }
}
