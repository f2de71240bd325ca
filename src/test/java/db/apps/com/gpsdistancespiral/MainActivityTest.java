/*
 * Drives MainActivity under Robolectric with location fixes fed through the shadow
 * LocationManager, addresses from ShadowAddressGeocoder, and a real LocationServer on port 8080
 * that each test gets fresh and stops afterwards. The tests expect the newest fix to be shown with
 * its address, a fix 40 m or more from the first fix to be counted and posted to the server, and a
 * missing fine-location permission to be requested and then honoured. They also expect server
 * failures to be toasted, the stored route to be paired with spiral points, and the spiral's
 * segments to be saved to the database only once.
 */
package db.apps.com.gpsdistancespiral;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.gson.Gson;

import db.apps.com.gpsdistancespiral.model.GPSRequest;
import db.apps.com.gpsdistancespiral.util.LocationPointPair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.LocationServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAddressGeocoder.class)
public class MainActivityTest {

    private static final double LATITUDE = 52.0;
    private static final double LONGITUDE = 4.0;
    /**
     * 111195 m per degree follows from a 6371 km Earth radius times π/180, so 45 m north is
     * latitude 52 + 45/111195, about 52.000405.
     */
    private static final double METER = 1 / 111195.0; // degrees of latitude in one metre

    private final Application application = RuntimeEnvironment.getApplication();
    private LocationServer server;

    @Before
    public void startServer() throws Exception {
        // 8080 is the port in the app's base_url; the @After stop frees it so the next test can
        // bind it again.
        server = new LocationServer(8080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void fix(double metersNorth) {
        // Idling the paused main looper for two seconds runs the listener callbacks and any
        // delayed work posted up to then.
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(metersNorth));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Location location(double metersNorth) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(LATITUDE + metersNorth * METER);
        location.setLongitude(LONGITUDE);
        // Gives each fix the current elapsed-realtime clock, which moves forward as fix() idles
        // the looper.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s (300 × 50 ms), idling the main looper each round so Retrofit
        // callbacks posted there can run. If the wait fails, the latest toast text becomes the
        // assertion message.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static boolean latestToastStartsWith(String prefix) {
        String text = ShadowToast.getTextOfLatestToast();
        // The text is null until some toast has been shown.
        return text != null && text.startsWith(prefix);
    }

    @Test
    public void fixFortyMetersFromBaselineIsShownAndSentToServer() throws Exception {
        // The permission is granted before setup so the activity can start updates without asking.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        fix(0);
        assertEquals("52.0", ((TextView) activity.findViewById(R.id.latti)).getText().toString());
        assertEquals("4.0", ((TextView) activity.findViewById(R.id.langti)).getText().toString());
        // The geocoder's two address lines, "Street 52.0" and "Springfield", are expected joined
        // by a space.
        assertEquals("Street 52.0 Springfield", ((TextView) activity.findViewById(R.id.address)).getText().toString());

        // 20 m from the baseline: not counted, and the baseline stays where it was.
        fix(20);
        assertFalse(ShadowToast.showedToast("Moved 40 meters or more! , count :1"));

        // 25 m from the last fix, 45 m from the baseline.
        fix(45);
        // The steps were 20 m and 25 m, both under 40, yet the count rises because the distance is
        // measured from the first fix.
        assertTrue(ShadowToast.showedToast("Moved 40 meters or more! , count :1"));
        // The server's status text, "Location stored, 1 in all", arrives asynchronously and is
        // toasted.
        waitFor(() -> latestToastStartsWith("Location stored"));
        assertEquals(1, server.fixes.size());
        // GPSRequest fields are package-private, so they are read by reflection. The posted
        // strings must match what the text views show.
        GPSRequest sent = new Gson().fromJson(server.fixes.get(0), GPSRequest.class);
        String shownAddress = ((TextView) activity.findViewById(R.id.address)).getText().toString();
        assertEquals(shownAddress, ReflectionHelpers.getField(sent, "address"));
        assertEquals(((TextView) activity.findViewById(R.id.latti)).getText().toString(), ReflectionHelpers.getField(sent, "latitude"));
    }

    @Test
    public void withoutPermissionAsksForFineLocationAndStartsUpdatesWhenGranted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is expected to be 1, asking for fine location only.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting in the shadow and then calling the callback directly reproduces the user
        // accepting the prompt.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(0);
        assertEquals("52.0", ((TextView) activity.findViewById(R.id.latti)).getText().toString());
    }

    @Test
    public void unreachableServerIsToastedAsError() throws Exception {
        // With the server stopped before launch, both the route load and the later insert fail.
        server.stop();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> latestToastStartsWith("err: ")); // the route could not be loaded
        // Clearing the toasts means the second wait can only pass on a new error toast from the
        // insert.
        ShadowToast.reset();

        fix(0);
        fix(45);
        waitFor(() -> latestToastStartsWith("err: "));
    }

    @Test
    public void routeIsMappedOntoSpiralAndMarkerFollowsFixes() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three stored fixes at the test's own coordinates become a three-stop route when the
            // activity selects it.
            server.fixes.add("{\"latitude\":\"52.0\",\"longitude\":\"4.0\",\"address\":\"Stop " + i + "\"}");
        }
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CustomView customView = activity.findViewById(R.id.customView);
        // The route loads asynchronously, so the test waits until CustomView has its pairs.
        waitFor(() -> ReflectionHelpers.getField(customView, "pairs") != null);

        // 17 spiral points and 3 locations: points 0, 8 and 16 carry the stops.
        List<LocationPointPair> pairs = ReflectionHelpers.getField(customView, "pairs");
        assertEquals(3, pairs.size());
        assertEquals("Stop 1", pairs.get(1).getLocation().getAddress());
        // The middle stop sits on spiral point 8, at grid position (2, 4).
        assertEquals(2f, pairs.get(1).getPoint().x, 0);
        assertEquals(4f, pairs.get(1).getPoint().y, 0);

        List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.status)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // Calling onLocationChanged directly needs no looper idling. Both fixes are at the route's
        // coordinates or 3 m from them.
        activity.onLocationChanged(location(0));
        activity.onLocationChanged(location(3));

        // Each fix is expected to set the status text exactly once: first a distance, then the
        // stop reached.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("Distance Traveled: "));
        assertEquals("Reached: Stop 1", shown.get(1));
        // The marker is expected to have moved off y = 0.
        assertTrue((float) ReflectionHelpers.getField(customView, "currentY") > 0);
    }

    @Test
    public void spiralSegmentsAreStoredOnceInOrder() {
        // Launching twice checks that the segments are not stored a second time.
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);

        List<float[]> segments = new DatabaseHelper(application).getAllSegments();
        // Sixteen segments join the seventeen spiral points; the first two run along the top edge
        // and then down the right side.
        assertEquals(16, segments.size());
        assertArrayEquals(new float[]{0, 0, 15, 0}, segments.get(0), 0);
        assertArrayEquals(new float[]{15, 0, 15, 15}, segments.get(1), 0);
        assertArrayEquals(new float[]{6, 9, 6, 8}, segments.get(15), 0);
    }
}
