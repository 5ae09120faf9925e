/*
 * Mutable point with current x, y and a previous pair starting at zero.
 */
package app.media;

public final class Point2f {
    public float x;
    public float y;
    public float prevX;
    public float prevY;


    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
