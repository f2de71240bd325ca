/*
 * Lets CustomView report distance and reached-location text to its host.
 */
package db.apps.com.gpsdistancespiral;

public interface CustomViewStatusListener {
    void onStatusUpdate(String statusMessage);
}
