/*
 * Shows live network-provider fixes, their geocoded address and progress along a route, and
 * uploads a fix to the server each time the device moves 40 m or more from the last logged one.
 * onCreate seeds the segment table if it is empty and asks the server for the route's locations;
 * once they arrive, it pairs them with the stored points and hands them to the CustomView. Each
 * fix updates the text views and feeds CustomView.updateGpsPosition. Past the 40 m mark, the fix
 * goes through logLocation to insertGPSData, which reads the values back from the text views.
 * CustomView's status messages come back through onStatusUpdate.
 */
package db.apps.com.gpsdistancespiral;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import db.apps.com.gpsdistancespiral.api.APIClient;
import db.apps.com.gpsdistancespiral.api.APIInterface;
import db.apps.com.gpsdistancespiral.model.DataResponse;
import db.apps.com.gpsdistancespiral.model.GPSRequest;
import db.apps.com.gpsdistancespiral.model.GPSResponse;
import db.apps.com.gpsdistancespiral.model.RouteRequest;
import db.apps.com.gpsdistancespiral.util.LocationPointPair;
import db.apps.com.gpsdistancespiral.util.Mapping;
import db.apps.com.gpsdistancespiral.util.Point1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements LocationListener, CustomViewStatusListener {

    private static final float MIN_DISTANCE_METERS = 50;
    TextView latti, langti, address, status;
    CustomView customView;
    DatabaseHelper databaseHelper;
    APIInterface apiInterface;
    int count = 0;
    private Location lastLocation;
    private Location previousLocation;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        latti = findViewById(R.id.latti);
        langti = findViewById(R.id.langti);
        address = findViewById(R.id.address);
        status = findViewById(R.id.status);
        customView = findViewById(R.id.customView);
        customView.setStatusListener(this);
        databaseHelper = new DatabaseHelper(this);
        // Seeding must happen before loadRoute, whose callback reads the last segment and throws
        // on an empty table.
        if (databaseHelper.getAllSegments().isEmpty()) {
            insertSampleData();
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        apiInterface = APIClient.getClient(getApplicationContext()).create(APIInterface.class);
        loadRoute();

        // Updates start at once if either fine or coarse permission is held; otherwise only fine
        // location is requested, under request code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        // Asks for network-provider fixes with a minimum interval of 1000 ms and a minimum
        // distance of 10 m, delivered to onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The coordinates are written into the text views first because insertGPSData later reads
        // them from there.
        latti.setText(latitude + "");
        langti.setText(longitude + "");

        String strAddress = getAddressFromLocation(latitude, longitude);
        address.setText(strAddress);
        customView.updateGpsPosition(latitude, longitude);

        // The first fix becomes the baseline; later fixes count only when they are 40 m or more
        // from it, and the baseline then jumps to them, so fixes at 0, 25 and 45 m along a line
        // log only the third.
        if (previousLocation != null) {
            float distance = previousLocation.distanceTo(location);
            if (distance >= 40) {
                count++;
                Toast.makeText(this, "Moved 40 meters or more! , count :" + count, Toast.LENGTH_SHORT).show();
                previousLocation = location;
                logLocation(location);
            }
        } else {
            previousLocation = location;
        }
    }

    private void logLocation(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String strAddress = getAddressFromLocation(latitude, longitude);
        address.setText(strAddress);

        // insertGPSData reads the address view just set above, so the upload carries this fix's
        // address.
        insertGPSData();
        // Log or display the location
        System.out.println("Latitude: " + latitude + ", Longitude: " + longitude);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first requested permission is checked; a denial leaves the activity without
        // location updates.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Stops updates so the LocationManager no longer holds this activity as a listener
            // after destruction.
            locationManager.removeUpdates(this);
        }
    }


    private void insertGPSData() {
        try {
            GPSRequest gpsRequest = new GPSRequest();
            gpsRequest.setLatitude(latti.getText().toString().trim());
            gpsRequest.setLongitude(langti.getText().toString().trim());
            gpsRequest.setAddress(address.getText().toString().trim());

            // Retrofit delivers enqueue callbacks on the Android main thread, so they can show
            // toasts directly.
            Call<GPSResponse> insertCall = apiInterface.InsertGps(gpsRequest);
            insertCall.enqueue(new Callback<GPSResponse>() {
                @Override
                public void onResponse(Call<GPSResponse> call, Response<GPSResponse> response) {
                    GPSResponse gpsResponse = response.body();
                    System.out.println(response.toString());

                    // A toast with the server's status appears only for HTTP 200 with a parsed
                    // body; any other outcome shows a generic message.
                    if (response.isSuccessful() && response.code() == 200 && gpsResponse != null) {
                        Toast.makeText(MainActivity.this, gpsResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("GPSResponse", "Response unsuccessful or empty");
                        Toast.makeText(MainActivity.this, "Response unsuccessful or empty", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GPSResponse> call, Throwable t) {
                    // Handle failure
                    Log.e("Retrofit error  ", String.valueOf(t.getMessage()));
                    Toast.makeText(MainActivity.this, "err: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueuing the request; network errors
            // arrive through onFailure instead.
            System.out.println(e.getMessage());
            Log.e("common error  ", String.valueOf(e.getMessage()));
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusUpdate(String statusMessage) {
        // Shows the latest CustomView message, replacing the previous one.
        status.setText(statusMessage);
    }

    /**
     * Asks the server for the route, maps the stored spiral's points to its locations and hands
     * the pairs to the CustomView.
     */
    private void loadRoute() {
        RouteRequest routeRequest = new RouteRequest();
        routeRequest.setAppid(getString(R.string.appid));
        routeRequest.setUserid(getString(R.string.userid));
        routeRequest.setRouteid(getString(R.string.routeid));
        apiInterface.getLocationData(routeRequest).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                DataResponse dataResponse = response.body();
                if (response.isSuccessful() && response.code() == 200 && dataResponse != null) {
                    // Each stored segment contributes its start point, and the last one also its
                    // end, so the segments must chain end to start; the sample spiral's 16
                    // segments give 17 points.
                    List<float[]> segments = databaseHelper.getAllSegments();
                    List<Point1> points = new ArrayList<>();
                    for (float[] segment : segments) {
                        points.add(new Point1(segment[0], segment[1]));
                    }
                    float[] last = segments.get(segments.size() - 1);
                    points.add(new Point1(last[2], last[3]));

                    List<LocationPointPair> pairs = new ArrayList<>();
                    // Mapping's result is repacked as LocationPointPair objects in the order it
                    // returns them.
                    for (Mapping.MappedPoint mappedPoint : new Mapping(points, dataResponse.getLocations()).mapPointsToLocations()) {
                        pairs.add(new LocationPointPair(mappedPoint.getLocation(), mappedPoint.getPoint()));
                    }
                    customView.setPoints(pairs);
                } else {
                    Toast.makeText(MainActivity.this, "Response unsuccessful or empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(MainActivity.this, "err: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Blocking lookup for at most one address; an IOException or an empty result makes the
            // method return null.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder addressDetails = new StringBuilder();

                // Joins every address line with single spaces, showing a toast for each line as it
                // goes.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressDetails.append(address.getAddressLine(i)).append(" ");
                    System.out.println("Address : " + address.getAddressLine(i));
                    Toast.makeText(this, address.getAddressLine(i), Toast.LENGTH_SHORT).show();
                }

                return addressDetails.toString().trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void insertSampleData() {
        // Builds an inward square spiral of 17 points on a 0 to 15 grid; the 16 segments run 15,
        // 15, 15, 13, 13, 11 and so on down to 1, totalling 142 grid units.
        List<Point> points = new ArrayList<>();
        points.add(new Point(0, 0));
        points.add(new Point(15, 0));
        points.add(new Point(15, 15));
        points.add(new Point(0, 15));
        points.add(new Point(0, 2));
        points.add(new Point(13, 2));
        points.add(new Point(13, 13));
        points.add(new Point(2, 13));
        points.add(new Point(2, 4));
        points.add(new Point(11, 4));
        points.add(new Point(11, 11));
        points.add(new Point(4, 11));
        points.add(new Point(4, 6));
        points.add(new Point(9, 6));
        points.add(new Point(9, 9));
        points.add(new Point(6, 9));
        points.add(new Point(6, 8));
        // Stores consecutive points as segments, so each end repeats as the next start, which
        // loadRoute relies on when it rebuilds the point list.
        for (int i = 1; i < points.size(); i++) {
            databaseHelper.insertSegment(points.get(i - 1), points.get(i));
        }
    }
}
