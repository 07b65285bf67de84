/*
 * Mutable holder for a title, description, sort key and list position, ordered by its sort key so
 * that collections of entries can be sorted.
 */
package app.editor.model;

public class MediaEntry implements Comparable<MediaEntry> {
  public String title;
  public String description;
  public String sortKey;
  public int position;

  public MediaEntry(String title, String description, String sortKey) {
    this.title = title;
    this.description = description;
    this.sortKey = sortKey;
  }
  @Override
  public int compareTo(MediaEntry another) {
    // Compares sort keys lexicographically with String.compareTo, so a null sortKey on either side
    // throws a NullPointerException.
    return sortKey.compareTo(another.getSortKey());
  }
  public int getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getSortKey() {
    return sortKey;
  }

  public void setPosition(int i) {
    position = i;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
