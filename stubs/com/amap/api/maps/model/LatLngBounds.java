// Stand-in for the AMap 3D map SDK class LatLngBounds: a south-west/north-east box with real containment tests.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() { return new Builder(); }

    public boolean contains(LatLng p) {
        if (p == null || southwest == null || northeast == null) return false;
        if (p.latitude < southwest.latitude || p.latitude > northeast.latitude) return false;
        if (southwest.longitude <= northeast.longitude) {
            return p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
        }
        return p.longitude >= southwest.longitude || p.longitude <= northeast.longitude;
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;
        public Builder include(LatLng p) {
            if (p == null) return this;
            south = Math.min(south, p.latitude); north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude); east = Math.max(east, p.longitude);
            return this;
        }
        public LatLngBounds build() {
            if (south > north) return new LatLngBounds(null, null);
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
