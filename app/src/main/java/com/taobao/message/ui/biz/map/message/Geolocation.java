/*
 * Holds one shared location: coordinates, its display text and an optional picture path, which the
 * three-argument constructor leaves null.
 */
package com.taobao.message.ui.biz.map.message;

public class Geolocation {
    public String locationText;
    public double latitude;
    public double longitude;
    public String locationPicUrl;

    public Geolocation(double latitude,double longitude,String locationText){
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationText = locationText;
    }

    public Geolocation(double latitude,double longitude,String locationText,String locationPicUrl){
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationText = locationText;
        this.locationPicUrl = locationPicUrl;
    }

}
