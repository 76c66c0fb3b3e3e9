// Stand-in for the AMap 3D map SDK class CameraUpdateFactory: builds camera changes (move, zoom, scroll, fit bounds).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(final CameraPosition p) {
        return new CameraUpdate((from, map) -> p);
    }
    public static CameraUpdate changeLatLng(final LatLng t) {
        return new CameraUpdate((from, map) -> new CameraPosition(t, from.zoom, from.tilt, from.bearing));
    }
    public static CameraUpdate newLatLng(LatLng t) { return changeLatLng(t); }
    public static CameraUpdate newLatLngZoom(final LatLng t, final float zoom) {
        return new CameraUpdate((from, map) -> new CameraPosition(t, zoom, from.tilt, from.bearing));
    }
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, map) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }
    public static CameraUpdate zoomIn() { return zoomBy(1f); }
    public static CameraUpdate zoomOut() { return zoomBy(-1f); }
    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((from, map) -> new CameraPosition(from.target, from.zoom + amount, from.tilt, from.bearing));
    }
    /** Zooms keeping the map point under the given screen point where it is. */
    public static CameraUpdate zoomBy(final float amount, final Point focus) {
        return new CameraUpdate((from, map) -> {
            if (focus == null || from.target == null) return new CameraPosition(from.target, from.zoom + amount, from.tilt, from.bearing);
            Projection pr = map.getProjection();
            LatLng under = pr.fromScreenLocation(focus);
            Point c = pr.toScreenLocation(from.target);
            double k = 1 - Math.pow(2, -amount);
            LatLng target = new LatLng(from.target.latitude + (under.latitude - from.target.latitude) * k,
                    from.target.longitude + (under.longitude - from.target.longitude) * k);
            return new CameraPosition(target, from.zoom + amount, from.tilt, from.bearing);
        });
    }
    public static CameraUpdate scrollBy(final float x, final float y) {
        return new CameraUpdate((from, map) -> {
            Point c = map.getProjection().toScreenLocation(from.target);
            if (c == null) return from;
            LatLng t = map.getProjection().fromScreenLocation(new Point(Math.round(c.x + x), Math.round(c.y + y)));
            return new CameraPosition(t, from.zoom, from.tilt, from.bearing);
        });
    }
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) { return newLatLngBoundsRect(b, padding, padding, padding, padding); }
    /** Centres the bounds and picks the largest zoom at which they fit inside the padded view. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds b, final int left, final int right, final int top, final int bottom) {
        return new CameraUpdate((from, map) -> {
            if (b == null || b.southwest == null || b.northeast == null) return from;
            LatLng center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
            double w = Math.max(1, map.getViewWidth() - left - right), h = Math.max(1, map.getViewHeight() - top - bottom);
            double dx = Math.abs(b.northeast.longitude - b.southwest.longitude) / 360.0;
            double dy = Math.abs(mercY(b.southwest.latitude) - mercY(b.northeast.latitude));
            double zx = dx <= 0 ? 20 : Math.log(w / (256.0 * dx)) / Math.log(2);
            double zy = dy <= 0 ? 20 : Math.log(h / (256.0 * dy)) / Math.log(2);
            return new CameraPosition(center, (float) Math.min(zx, zy), from.tilt, from.bearing);
        });
    }
    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
