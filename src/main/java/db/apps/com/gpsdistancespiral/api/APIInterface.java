package db.apps.com.gpsdistancespiral.api;

import db.apps.com.gpsdistancespiral.model.DataResponse;
import db.apps.com.gpsdistancespiral.model.GPSRequest;
import db.apps.com.gpsdistancespiral.model.GPSResponse;
import db.apps.com.gpsdistancespiral.model.RouteRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * This is the intrface class used by retrofit to perform access the server and perform the queries :
 * InsertGPS - Inserts a GPS Latitude, Longitude Address set of coordinates to the server.
 * getLocationData - returns the location data found in the DB for a route request
 */
public interface APIInterface {

    /*
    InsertGps - Takes the parmaeters and udpates the server's db with the relevant latitude, longitude, adddres and user
     */

   @POST("location/insert.php")
    Call<GPSResponse> InsertGps(@Body GPSRequest gpsRequest);

    @POST("location/select.php")
    Call<DataResponse> getLocationData(@Body RouteRequest routeRequest);
}
