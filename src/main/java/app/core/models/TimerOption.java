package app.core.models;

/**
 * One countdown choice of the recording screen: its label, its icon and its length in seconds.
 */
public class TimerOption {
    private final String name;
    private final int iconRes;
    private final int seconds;

    public TimerOption(String name, int iconRes, int seconds) {
        this.name = name;
        this.iconRes = iconRes;
        this.seconds = seconds;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSeconds() {
        return seconds;
    }
}
