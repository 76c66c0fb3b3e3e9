// Stand-in for the AMap 2D map SDK class CameraUpdateFactory: builds camera changes (move, zoom).
package com.amap.api.maps2d;

import com.amap.api.mapcore2d.MapAction;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(final CameraPosition p) {
        return new CameraUpdate(new MapAction() { @Override public CameraPosition apply(CameraPosition from) { return p; } });
    }
    public static CameraUpdate changeLatLng(final LatLng t) {
        return new CameraUpdate(new MapAction() { @Override public CameraPosition apply(CameraPosition from) { return new CameraPosition(t, from.zoom, from.tilt, from.bearing); } });
    }
    public static CameraUpdate newLatLng(LatLng t) { return changeLatLng(t); }
    public static CameraUpdate newLatLngZoom(final LatLng t, final float zoom) {
        return new CameraUpdate(new MapAction() { @Override public CameraPosition apply(CameraPosition from) { return new CameraPosition(t, zoom, from.tilt, from.bearing); } });
    }
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new MapAction() { @Override public CameraPosition apply(CameraPosition from) { return new CameraPosition(from.target, zoom, from.tilt, from.bearing); } });
    }
    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new MapAction() { @Override public CameraPosition apply(CameraPosition from) { return new CameraPosition(from.target, from.zoom + amount, from.tilt, from.bearing); } });
    }
    public static CameraUpdate zoomIn() { return zoomBy(1f); }
    public static CameraUpdate zoomOut() { return zoomBy(-1f); }
}
