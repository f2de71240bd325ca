package db.apps.com.gpsdistancespiral.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds the parameters used to query the server for a route by appid, userid and a route id
 */
public class RouteRequest {
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public String getRouteid() {
        return routeid;
    }

    /**
     * These strings are the keys sent to the server. Renaming the Java fields leaves the request
     * unchanged, but editing these values does not.
     */
    @SerializedName("appid")
    String appid;
    @SerializedName("routeid")
    String routeid;
    @SerializedName("userid")
    String userid;
}
