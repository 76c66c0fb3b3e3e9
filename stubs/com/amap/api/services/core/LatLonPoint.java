// Stand-in for the AMap search services SDK class LatLonPoint: a latitude/longitude pair, kept as given.
package com.amap.api.services.core;

public class LatLonPoint implements android.os.Parcelable {
    private double latitude, longitude;
    public LatLonPoint(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public LatLonPoint copy() { return new LatLonPoint(latitude, longitude); }
    @Override public boolean equals(Object o) {
        return o instanceof LatLonPoint && ((LatLonPoint) o).latitude == latitude && ((LatLonPoint) o).longitude == longitude;
    }
    @Override public int hashCode() { return java.util.Objects.hash(latitude, longitude); }
    @Override public String toString() { return latitude + "," + longitude; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(android.os.Parcel d, int f) { d.writeDouble(latitude); d.writeDouble(longitude); }
    public static final Creator<LatLonPoint> CREATOR = new Creator<LatLonPoint>() {
        @Override public LatLonPoint createFromParcel(android.os.Parcel in) { return new LatLonPoint(in.readDouble(), in.readDouble()); }
        @Override public LatLonPoint[] newArray(int n) { return new LatLonPoint[n]; }
    };
}
