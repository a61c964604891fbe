/*
 * Plain mutable holder pairing a public title string with a summary string.
 */
package app.model2;

public class ItemData {
    public String title;
    public String summary;

}
