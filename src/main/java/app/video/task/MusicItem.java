/*
 * Holder for one device track, set once in the constructor. duration is an int of milliseconds, so
 * it holds up to about 24.8 days before overflowing.
 */
package app.video.task;

/**
 * A track found on the device: its title, file path and duration in milliseconds.
 */
public class MusicItem {

    public String name;
    public String path;
    public int duration;

    public MusicItem(String name, String path, int duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }
}
