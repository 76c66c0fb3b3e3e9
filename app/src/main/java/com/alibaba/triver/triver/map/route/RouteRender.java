/*
 * Draws a planned route on an AMap view. render flattens a walk, drive or ride path into one list
 * of points bracketed by the route's start and end, then renderInternal adds it as a single
 * polyline. A bus path instead goes to BusRouteOverlay, which draws it itself. All methods are
 * static and nothing is kept between calls.
 */
package com.alibaba.triver.triver.map.route;

import com.alibaba.triver.triver.map.util.UIUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class RouteRender {

    private RouteRender() {
    }

    /**
     * 渲染路线
     */
    public static void render(TextureMapView mapView, Path path, LatLng routeStart, LatLng routeEnd, float width, int
            color) {
        // The list always begins with routeStart and, for non-bus paths, ends with routeEnd; e.g.
        // start S with steps whose polylines are [a, b] and [c] gives S, a, b, c, E.
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(routeStart);
        if (path instanceof WalkPath) {
            WalkPath walkPath = (WalkPath) path;
            for (WalkStep walkStep : walkPath.getSteps()) {
                List<LatLonPoint> latlng = walkStep.getPolyline();
                latLngList.addAll(getLatLngList(latlng));
            }
        } else if (path instanceof DrivePath) {
            DrivePath drivePath = (DrivePath) path;
            for (DriveStep driveStep : drivePath.getSteps()) {
                List<LatLonPoint> latlng = driveStep.getPolyline();
                latLngList.addAll(getLatLngList(latlng));
            }
        } else if (path instanceof RidePath) {
            RidePath ridePath = (RidePath) path;
            for (RideStep rideStep : ridePath.getSteps()) {
                List<LatLonPoint> latlng = rideStep.getPolyline();
                latLngList.addAll(getLatLngList(latlng));
            }
        } else if (path instanceof BusPath) {
            // Bus paths return early, so the given width and color are not applied and no polyline
            // is added by this class.
            BusPath busPath = (BusPath) path;
            BusRouteOverlay routeOverlay = new BusRouteOverlay(mapView.getContext(), mapView.getMap(), busPath,
                    new LatLonPoint(routeStart.latitude, routeStart.longitude),
                    new LatLonPoint(routeEnd.latitude, routeEnd.longitude));
            routeOverlay.addToMap();
            return;
        }
        // A path of any other type skips every branch and yields only start and end, drawn as a
        // straight segment.
        latLngList.add(routeEnd);

        renderInternal(mapView, latLngList, width, color);
    }

    /**
     * Converts point by point in order; expects a non-null list, since the for-each would throw on
     * null.
     */
    private static List<LatLng> getLatLngList(List<LatLonPoint> latlng) {
        List<LatLng> latLngList = new ArrayList<>();
        for (LatLonPoint latLonPoint : latlng) {
            latLngList.add(latlon2latlng(latLonPoint));
        }
        return latLngList;
    }

    /**
     * width is in dp and converted to pixels for the view's context; an empty list, missing view
     * or missing map returns without drawing.
     */
    private static void renderInternal(TextureMapView mapView, List<LatLng> route, float width, int color) {
        if (route.isEmpty()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        AMap map = mapView.getMap();
        if (map == null) {
            return;
        }
        map.addPolyline(new PolylineOptions().addAll(route).width(UIUtils.dp2px(mapView.getContext(), width)).color(
                color));
    }

    private static LatLng latlon2latlng(LatLonPoint latlon) {
        return new LatLng(latlon.getLatitude(), latlon.getLongitude());
    }
}
