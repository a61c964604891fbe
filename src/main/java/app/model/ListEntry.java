/*
 * Plain holder of a title, a subtitle and an int code, all public and mutable.
 */
package app.model;

public class ListEntry {
    public String title;
    public String subtitle;
    public int code;

    public ListEntry(String title, String subtitle, int code) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
    }
}
