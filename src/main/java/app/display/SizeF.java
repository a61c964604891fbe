/*
 * Holds a mutable float x and y pair set at construction.
 */
package app.display;

public class SizeF {
    public float x;
    public float y;

    public SizeF(int type, float x, float y) {
        this.x = x;
        this.y = y;
    }
}
