package db.apps.com.gpsdistancespiral.util;

import com.google.gson.annotations.SerializedName;

/**
 * One location of a route, as the server stores it: latitude, longitude and address
 */
public class Location1 {
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("address")
    String address;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
