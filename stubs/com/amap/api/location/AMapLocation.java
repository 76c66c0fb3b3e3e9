// Stand-in for the AMap location SDK class AMapLocation: a position with its address parts and an error code. There is
// no location engine here, so what the client hands out is a failure with no fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The client could not get a fix (no location engine or provider here). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int LOCATION_TYPE_CELL = 6;

    private int errorCode = LOCATION_SUCCESS, locationType;
    private String errorInfo = "success", locationDetail;
    private String country, province, city, district, cityCode, adCode, address, road, street, streetNum, poiName, aoiName;

    public AMapLocation(String provider) { super(provider); }

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int c) { errorCode = c; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String i) { errorInfo = i; }
    public String getLocationDetail() { return locationDetail; }
    public void setLocationDetail(String d) { locationDetail = d; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int t) { locationType = t; }
    public String getCountry() { return country; }
    public void setCountry(String s) { country = s; }
    public String getProvince() { return province; }
    public void setProvince(String s) { province = s; }
    public String getCity() { return city; }
    public void setCity(String s) { city = s; }
    public String getDistrict() { return district; }
    public void setDistrict(String s) { district = s; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String s) { cityCode = s; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String s) { adCode = s; }
    public String getAddress() { return address; }
    public void setAddress(String s) { address = s; }
    public String getRoad() { return road; }
    public void setRoad(String s) { road = s; }
    public String getStreet() { return street; }
    public void setStreet(String s) { street = s; }
    public String getStreetNum() { return streetNum; }
    public void setNumber(String s) { streetNum = s; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String s) { poiName = s; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String s) { aoiName = s; }

    /** The outcome the client reports when it cannot get a fix. */
    static AMapLocation noFix(String why) {
        AMapLocation l = new AMapLocation("lbs");
        l.setErrorCode(ERROR_CODE_FAILURE_LOCATION);
        l.setErrorInfo(why);
        l.setLocationDetail(why);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Override public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lat=" + getLatitude() + ", lng=" + getLongitude() + "}";
    }
}
