/*
 * Draws a route as a red polyline scaled from grid coordinates, and slides a marker bitmap along
 * it as GPS fixes add up the distance walked. setPoints copies each pair's grid point, puts the
 * marker on the first one and sums the path length. updateGpsPosition adds each hop of a metre or
 * more to the distance, calls updateBitmapPosition to place the marker, and then requests a redraw
 * through onDraw. Until setPoints supplies a path of nonzero length, fixes only add to the
 * distance. Progress text goes to an optional status listener.
 */
package db.apps.com.gpsdistancespiral;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import db.apps.com.gpsdistancespiral.util.LocationPointPair;

import java.util.ArrayList;
import java.util.List;

public class CustomView extends View {

    private List<LocationPointPair> pairs;
    /**
     * Grid coordinates of each pair's point as {x, y}, in the same order as pairs, so index i in
     * both lists refers to the same stop.
     */
    private List<float[]> points;
    private Paint pathPaint;
    private int centerX;
    private int centerY;
    /**
     * Marker position in grid units; onDraw scales it by 50, as it does the path vertices.
     */
    private float currentX;
    private float currentY;
    private Bitmap markerBitmap;
    private Paint labelPaint;
    private Handler handler;
    private double gpsLatitude = 0;
    private double gpsLongitude = 0;

    /**
     * Position from which the next hop is measured; a value of exactly 0,0 counts as unset and is
     * replaced by the next fix.
     */
    private double anchorLatitude = 0;
    private double anchorLongitude = 0;
    private String label = "";
    private float totalPathDistance = 0f;
    /**
     * Metres travelled, summed from hops of at least one metre each.
     */
    private float distanceTraveled = 0f;

    // Receives status messages about progress along the path
    private CustomViewStatusListener statusListener;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Method to set the status listener
    public void setStatusListener(CustomViewStatusListener listener) {
        this.statusListener = listener;
    }

    public void setPoints(List<LocationPointPair> pairs) {
        this.pairs = pairs;

        points = new ArrayList<>();
        for (LocationPointPair p : pairs) {
            points.add(new float[]{p.getPoint().x, p.getPoint().y});
        }
        if (!points.isEmpty()) {
            currentX = points.get(0)[0];
            currentY = points.get(0)[1];
            calculateTotalPathDistance();
        }
        invalidate();
    }

    private void init() {
        pathPaint = new Paint();
        pathPaint.setColor(Color.RED);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(25);
        pathPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(40);
        labelPaint.setAntiAlias(true);

        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot1);
        handler = new Handler();
    }

    private void calculateTotalPathDistance() {
        totalPathDistance = 0f;
        // Adds the Euclidean length of each consecutive pair of points; for (0,0), (15,0), (15,15)
        // the total is 30.
        for (int i = 1; i < points.size(); i++) {
            float[] prevPoint = points.get(i - 1);
            float[] currPoint = points.get(i);
            totalPathDistance += Math.sqrt(Math.pow(currPoint[0] - prevPoint[0], 2) + Math.pow(currPoint[1] - prevPoint[1], 2));
        }
    }

    public void updateGpsPosition(double latitude, double longitude) {
        this.gpsLatitude = latitude;
        this.gpsLongitude = longitude;

        if (anchorLatitude == 0 && anchorLongitude == 0) {
            anchorLatitude = gpsLatitude;
            anchorLongitude = gpsLongitude;
        }

        double distance = calculateDistance(anchorLatitude, anchorLongitude, gpsLatitude, gpsLongitude);

        // Hops under one metre leave the anchor in place, so slow drift keeps adding to the same
        // hop until it reaches a metre and is then counted whole.
        if (distance >= 1) {

            anchorLatitude = gpsLatitude;
            anchorLongitude = gpsLongitude;
            distanceTraveled += distance;
            if (statusListener != null) {
                statusListener.onStatusUpdate("Distance Traveled: " + distanceTraveled + ", Total Path Distance: " + totalPathDistance);
            }
            Log.d("CustomView", "Distance Traveled: " + distanceTraveled + ", Total Path Distance: " + totalPathDistance);

            updateBitmapPosition();
            postInvalidate();
        }
        postInvalidate();
    }

    private void updateBitmapPosition() {
        if (totalPathDistance == 0) {
            return;
        }

        // Normalize the traveled distance to a range of 0 to 1
        float ratio = Math.min(distanceTraveled / totalPathDistance, 1f);

        float accumulatedDistance = 0f;
        for (int i = 1; i < points.size(); i++) {

            float[] prevPoint = points.get(i - 1);
            float[] currPoint = points.get(i);
            float segmentDistance = (float) Math.sqrt(Math.pow(currPoint[0] - prevPoint[0], 2) + Math.pow(currPoint[1] - prevPoint[1], 2));

            // pairs.get(i) is the stop at the end of the segment being checked; its strings must
            // parse as doubles, or a NumberFormatException leaves this method.
            String locationLatitude= pairs.get(i).getLocation().getLatitude();
            String locationLongitude= pairs.get(i).getLocation().getLongitude();
            String address=pairs.get(i).getLocation().getAddress();

            // Calculate the distance between the current GPS position and the location point
            double distanceToLocationPoint = calculateDistance(Double.parseDouble(locationLatitude), Double.parseDouble(locationLongitude), gpsLatitude, gpsLongitude);

            // Picks the first segment whose end lies at or past the target distance and
            // interpolates inside it; with segments of 15 and 15 and 20 metres travelled, the
            // second segment matches and segmentRatio is (20 - 15) / 15, one third of the way
            // along.
            if (accumulatedDistance + segmentDistance >= totalPathDistance * ratio) {
                float segmentRatio = (totalPathDistance * ratio - accumulatedDistance) / segmentDistance;
                currentX = prevPoint[0] + segmentRatio * (currPoint[0] - prevPoint[0]);
                currentY = prevPoint[1] + segmentRatio * (currPoint[1] - prevPoint[1]);

                // The toast and status name the end stop of the segment holding the marker, and
                // they repeat on every hop that lands in that segment.
                Toast.makeText(getContext(), "Reached :"+address, Toast.LENGTH_SHORT).show();

                if (statusListener != null) {
                    statusListener.onStatusUpdate("Reached: " + address);
                }
                break;
            }
            accumulatedDistance += segmentDistance;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        if (points == null || points.isEmpty()) {
            return;
        }

        // Points are drawn at 50 pixels per grid unit, and subtracting 375 (7.5 units) puts grid
        // point (7.5, 7.5), the middle of a 0 to 15 square, on the view centre.
        float offsetX = centerX - 375;
        float offsetY = centerY - 375;

        Path path = new Path();

        path.moveTo(offsetX + points.get(0)[0] * 50, offsetY + points.get(0)[1] * 50);

        for (int i = 1; i < points.size(); i++) {
            float[] point = points.get(i);
            path.lineTo(offsetX + point[0] * 50, offsetY + point[1] * 50);
        }

        canvas.drawPath(path, pathPaint);

        float bitmapX = offsetX + currentX * 50 - markerBitmap.getWidth() / 2;
        float bitmapY = offsetY + currentY * 50 - markerBitmap.getHeight() / 2;
        canvas.drawBitmap(markerBitmap, bitmapX, bitmapY, null);

    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km, returned in metres; a
     * latitude change of 0.0001 degrees gives about 11.1 m.
     */
    private double calculateDistance(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        double R = 6371; // Radius of the Earth in kilometers
        double lat1 = Math.toRadians(fromLatitude);
        double lon1 = Math.toRadians(fromLongitude);
        double lat2 = Math.toRadians(toLatitude);
        double lon2 = Math.toRadians(toLongitude);

        double dLat = lat2 - lat1;
        double dLon = lon2 - lon1;

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c;

        // Convert distance from kilometers to meters
        double distanceInMeters = distance * 1000;
        return distanceInMeters;
    }
}
