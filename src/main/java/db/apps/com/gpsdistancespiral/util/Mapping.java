package db.apps.com.gpsdistancespiral.util;

import java.util.ArrayList;
import java.util.List;

public class Mapping {
    private List<Point1> points;
    private List<Location1> locations;

    public Mapping(List<Point1> points, List<Location1> locations) {
        this.points = points;
        this.locations = locations;
    }

    /**
     * Takes every gapSize-th point and pairs it with the location at its step count, capped at the
     * last location. Example: 7 points and 3 locations give gapSize 7/2 = 3, so points 0, 3 and 6
     * map to locations 0, 1 and 2.
     */
    public List<MappedPoint> mapPointsToLocations() {
        List<MappedPoint> mappedPoints = new ArrayList<>();
        try {
            // Map points proportionally
            // At least 1: with more locations than points it would be 0 and nothing would be mapped.
            // A single location divides by 1, so it pairs with the first point.
            int gapSize = Math.max(1, points.size() / Math.max(1, locations.size() - 1)); // Distribute points evenly
            for (int i = 0; i < points.size(); i += gapSize) {
                Point1 point = points.get(i);
                int locationIndex = Math.min(i / gapSize, locations.size() - 1); // Ensure index does not exceed the last valid location index
                Location1 location = locations.get(locationIndex);
                mappedPoints.add(new MappedPoint(point, location));
            }
        } catch (Exception e) {
            // Any exception ends mapping, and the pairs added so far are returned.
        }
        return mappedPoints;
    }
    // Inner class to represent a mapped point

    public static class MappedPoint {
        private Point1 point;
        private Location1 location;

        public MappedPoint(Point1 point, Location1 location) {
            this.point = point;
            this.location = location;
        }

        public Point1 getPoint() {
            return point;
        }

        public Location1 getLocation() {
            return location;
        }

        @Override
        public String toString() {
            return "MappedPoint{" +
                    "point=(" + point.getX() + "," + point.getY() + ")" +
                    ", location=" + location.getAddress() +
                    ", lat=" + location.getLatitude() +
                    ", lon=" + location.getLongitude() +
                    '}';
        }
    }
}
