/*
 * A mutable pair of ints; the public fields and the getters give the same values, and nothing
 * checks them.
 */
package welvenex.scale;

/**
 * Width and height in pixels of the view or the video.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
