package db.apps.com.gpsdistancespiral.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds the server's answer to an inserted GPS fix
 */
public class GPSResponse {
    public String getStatus() {
        return status;
    }

    @SerializedName("status")
    String status;
}
