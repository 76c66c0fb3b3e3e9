// Stand-in for the AMap search services SDK class GeocodeQuery: an address (and city) to find the position of, kept as given.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private String locationName, city;
    public GeocodeQuery(String locationName, String city) { this.locationName = locationName; this.city = city; }
    public String getLocationName() { return locationName; }
    public void setLocationName(String n) { locationName = n; }
    public String getCity() { return city; }
    public void setCity(String c) { city = c; }
}
