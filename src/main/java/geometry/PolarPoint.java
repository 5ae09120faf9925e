package geometry;

/**
 * A point given by radius and angle (radians, screen coordinates) around a centre.
 */
public final class PolarPoint {
    private final float x;
    private final float y;

    public PolarPoint(float radius, float angle, float centerX, float centerY) {
        x = centerX + (float) (radius * Math.cos(angle));
        y = centerY + (float) (radius * Math.sin(angle));
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
