/*
 * Checks how Mapping pairs spiral points with route locations: the locations are spread evenly
 * from the first point to the last, and when locations outnumber points each point is used once.
 */
package db.apps.com.gpsdistancespiral.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MappingTest {

    private static List<Point1> points(int count) {
        List<Point1> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(new Point1(i, 0));
        }
        return points;
    }

    private static List<Location1> locations(int count) {
        List<Location1> locations = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Location1 fields are package-private, and this test shares the package, so the
            // address is set directly.
            Location1 location = new Location1();
            location.address = "L" + i;
            locations.add(location);
        }
        return locations;
    }

    @Test
    public void sevenPointsAndThreeLocationsMapPointsZeroThreeSix() {
        List<Point1> points = points(7);
        List<Location1> locations = locations(3);
        List<Mapping.MappedPoint> mapped = new Mapping(points, locations).mapPointsToLocations();

        assertEquals(3, mapped.size());
        for (int i = 0; i < 3; i++) {
            // Pairs must hold the very same objects. Seven points over three locations give points
            // 0, 3 and 6.
            assertSame(points.get(i * 3), mapped.get(i).getPoint());
            assertSame(locations.get(i), mapped.get(i).getLocation());
        }
    }

    @Test
    public void moreLocationsThanPointsMapsEachPointOnce() {
        List<Mapping.MappedPoint> mapped = new Mapping(points(3), locations(6)).mapPointsToLocations();

        assertEquals(3, mapped.size());
        // Only the first three of six locations are paired, so the third pair carries L2.
        assertEquals("L2", mapped.get(2).getLocation().getAddress());
    }
}
