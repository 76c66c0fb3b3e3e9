// Stand-in for the AMap search services SDK class GeocodeAddress: a position found for an address, kept as given.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private String formatAddress, province, city, district, township, building, adcode, level;
    private LatLonPoint latLonPoint;
    public String getFormatAddress() { return formatAddress; }
    public void setFormatAddress(String s) { formatAddress = s; }
    public String getProvince() { return province; }
    public void setProvince(String s) { province = s; }
    public String getCity() { return city; }
    public void setCity(String s) { city = s; }
    public String getDistrict() { return district; }
    public void setDistrict(String s) { district = s; }
    public String getTownship() { return township; }
    public void setTownship(String s) { township = s; }
    public String getBuilding() { return building; }
    public void setBuilding(String s) { building = s; }
    public String getAdcode() { return adcode; }
    public void setAdcode(String s) { adcode = s; }
    public String getLevel() { return level; }
    public void setLevel(String s) { level = s; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public void setLatLonPoint(LatLonPoint p) { latLonPoint = p; }
}
