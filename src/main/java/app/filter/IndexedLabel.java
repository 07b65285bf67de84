/*
 * Pairs an integer index with a text label that can change; the index is set only by the
 * constructor.
 */
package app.filter;

public class IndexedLabel {
    public int index;
    public String text;

    public IndexedLabel(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
