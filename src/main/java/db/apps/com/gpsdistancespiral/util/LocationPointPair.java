/*
 * Holds one Location1 together with one Point1 so a geographic position and its plotted point can
 * be passed as a single value; both fields can be replaced through the setters.
 */
package db.apps.com.gpsdistancespiral.util;

public class LocationPointPair {
    Location1 location;
    Point1 point;

    public Location1 getLocation() {
        return location;
    }

    public void setLocation(Location1 location) {
        this.location = location;
    }

    public Point1 getPoint() {
        return point;
    }

    public void setPoint(Point1 point) {
        this.point = point;
    }

    public LocationPointPair(Location1 location, Point1 point) {
        this.location = location;
        this.point = point;
    }
    @Override
    public String toString() {
        // Reads the fields of both objects directly, so a null location or point makes this throw
        // a NullPointerException.
        return "Location: (" + location.latitude + ", " + location.longitude + ", " + location.address + ") - "
                + "Point: (" + point.x + ", " + point.y +")";
    }
}
