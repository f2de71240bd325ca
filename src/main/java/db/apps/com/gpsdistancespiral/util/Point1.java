package db.apps.com.gpsdistancespiral.util;

/**
 * One point of the spiral path, in grid units
 */
public class Point1 {
    public float x;
    public float y;

    public Point1(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
