package db.apps.com.gpsdistancespiral.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds one GPS fix sent to the server: latitude, longitude and address
 */
public class GPSRequest {
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("address")
    String address;
}
