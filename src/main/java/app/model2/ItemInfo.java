/*
 * Plain mutable holder carrying a single public title string and no behaviour.
 */
package app.model2;

public class ItemInfo {
    public String title;

}
