/*
 * Pairs a display name with an int id; VideoDialog lists these as options.
 */
package app.model;

public class NameIdPair {
    public String name;
    public int id;

    public NameIdPair(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
