package db.apps.com.gpsdistancespiral.model;

import com.google.gson.annotations.SerializedName;

import db.apps.com.gpsdistancespiral.util.Location1;

import java.util.List;

/**
 * This class holds the locations of a route as the server answers them
 */
public class DataResponse {
    public List<Location1> getLocations() {
        return locations;
    }

    @SerializedName("locations")
    List<Location1> locations;
}
