/*
 * Registered through @Config in MainActivityTest, so every reverse-geocoding call the activity
 * makes answers at once with a predictable address.
 */
package db.apps.com.gpsdistancespiral;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Test-only stand-in for the device's geocoding service: two address lines named after the fix. */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Street " + latitude);
        address.setAddressLine(1, "Springfield");
        return Collections.singletonList(address);
    }
}
