// Stand-in for the AMap 2D map SDK class LatLng: a latitude/longitude pair, kept as given.
package com.amap.api.maps2d.model;

public class LatLng implements android.os.Parcelable, Cloneable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = longitude;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng l = (LatLng) o;
        return Double.compare(latitude, l.latitude) == 0 && Double.compare(longitude, l.longitude) == 0;
    }
    @Override public int hashCode() { return java.util.Objects.hash(latitude, longitude); }
    @Override public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
    @Override public LatLng clone() { return new LatLng(latitude, longitude); }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override public LatLng createFromParcel(android.os.Parcel in) { return new LatLng(in.readDouble(), in.readDouble()); }
        @Override public LatLng[] newArray(int size) { return new LatLng[size]; }
    };
}
