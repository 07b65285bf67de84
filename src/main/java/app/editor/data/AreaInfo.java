/*
 * Mutable holder filled through its setters; getTitle and getSubtitle return the name and address
 * as set, or null before a setter runs.
 */
package app.editor.data;

/**
 * A place found by the places search: its name, shown as the row title, and its address, shown
 * below it.
 */
public class AreaInfo {
    public String name;
    public String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return name;
    }

    public String getSubtitle() {
        return address;
    }
}
