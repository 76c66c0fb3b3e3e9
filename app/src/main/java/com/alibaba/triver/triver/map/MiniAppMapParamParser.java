/*
 * Turns a map of string parameters, whose list-valued entries hold JSON text, into map model
 * objects using fastjson, and defines the parameter keys and event names that the map entity puts
 * into its event payloads. Each method that takes the map looks up one key and hands the string to
 * an overload that takes the raw JSON, so callers that already hold a JSON string can skip the
 * map. Failures are handled in two ways: coordinates, zoom, include points and the boolean flags
 * fall back to defaults, while markers, polygons, polylines, circles, controls, tile overlays,
 * marker translations and routes let fastjson's exceptions reach the caller. Every method that
 * takes the map calls get on it outside any try block, so a null map throws NullPointerException.
 */
package com.alibaba.triver.triver.map;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver.map.model.Circle;
import com.alibaba.triver.triver.map.model.Control;
import com.alibaba.triver.triver.map.model.Marker;
import com.alibaba.triver.triver.map.model.MarkerTranslation;
import com.alibaba.triver.triver.map.model.Point;
import com.alibaba.triver.triver.map.model.Polygon;
import com.alibaba.triver.triver.map.model.Polyline;
import com.alibaba.triver.triver.map.model.Route;
import com.alibaba.triver.triver.map.model.TileOverlay;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiniAppMapParamParser {
    /**
     * Read from params by getBridgeId and written into every event payload the entity builds, so
     * events can be matched to the map that sent them.
     */
    static final String BRIDGE_ID = "bridgeId";

    private static final String SHOW_MAP_TEXT = "show-map-text";

    private static final String MARKERS = "markers";

    private static final String TILE_OVERLAY = "tile-overlay";

    private static final String INCLUDE_POINTS = "include-points";

    private static final String INCLUDE_POINTS2 = "includePoints";

    private static final String CIRCLES = "circles";

    private static final String ROUTE_START = "route-start";

    private static final String ROUTE_END = "route-end";

    private static final String ROUTE_WIDTH = "route-width";

    private static final String ROUTE_COLOR = "route-color";

    private static final String LATITUDE = "latitude";

    private static final String LONGITUTDE = "longitude";

    private static final String INCLUDE_PADDING = "include-padding";

    private static final String POLYLINES = "polyline";

    private static final String POLYGONS = "polygon";

    private static final String SHOW_LOCATION = "show-location";

    private static final String CONTROLS = "controls";

    private static final String ROUTE_CITY = "route-city";

    public static final String SEARCH_TYPE = "searchType";

    public static final String ROUTE_MODE = "route-mode";

    /**
     * Key that holds one of the event names declared below, such as onMarkerTap or centerPosition,
     * in each fired payload.
     */
    static final String EVENT_TYPE = "eventType";

    static final String ON_CALLOUT_TAP = "onCalloutTap";

    static final String ON_MARKER_TAP = "onMarkerTap";

    static final String ON_CONTROL_TAP = "onControlTap";

    static final String ON_TAP = "onTap";

    static final String ON_REGION_CHANGE = "onRegionChange";

    public static final String TRANSLATE_MARKER = "translateMarker";

    static final String TRANSLATE_MARKER_END = "translateMarkerEnd";

    static final String CENTER_POSITION = "centerPosition";

    public static final String THROUGH_POINTS = "throughPoints";

    /**
     * Written with underscores, unlike the hyphenated keys above, so callers must send exactly
     * this spelling or the zoom button stays disabled.
     */
    private static final String ZOOM_BUTTON_ENABLE = "zoom_button_enable";

    /**
     * The entity's update also reads this key itself with Float.valueOf, which has no fallback, so
     * only getZoom gives the default of 16.
     */
    private static final String SCALE = "scale";

    /**
     * Throws NullPointerException when params is null.
     */
    static String getBridgeId(Map<String, String> params) {
        return params.get(BRIDGE_ID);
    }

    /**
     * A missing or unparsable coordinate leaves that value at 0; if latitude fails, longitude is
     * also left at 0.
     */
    static LatLng getLatLng(Map<String, String> params) {
        String latitude = params.get(LATITUDE);
        String longitude = params.get(LONGITUTDE);
        double latitudeDouble = 0;
        double longitudeDouble = 0;
        try {
            latitudeDouble = Double.parseDouble(latitude);
            // With latitude "30.5" and longitude "x", latitude keeps 30.5 and longitude stays 0,
            // giving LatLng(30.5, 0); a missing key passes null, which parseDouble rejects with an
            // exception that is caught here.
            longitudeDouble = Double.parseDouble(longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LatLng(latitudeDouble, longitudeDouble);
    }
    /**
     * Uses the same parsing and defaults as getLatLng but returns a Point, so missing coordinates
     * give a point at 0, 0 and the entity's update still moves the map there.
     */
    static Point getPoint(Map<String, String> params) {
        String latitude = params.get(LATITUDE);
        String longitude = params.get(LONGITUTDE);
        double latitudeDouble = 0;
        double longitudeDouble = 0;
        try {
            latitudeDouble = Double.parseDouble(latitude);
            longitudeDouble = Double.parseDouble(longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Point point = new Point();
        point.setLongitude(longitudeDouble);
        point.setLatitude(latitudeDouble);

        return point;
    }

    /**
     * Reads "include-points" first and uses "includePoints" only when that is absent or empty.
     */
    static List<Point> getIncludePoints(Map<String, String> params) {
        String pointsStr = params.get(INCLUDE_POINTS);
        if (pointsStr == null || pointsStr.isEmpty()) {
            pointsStr = params.get(INCLUDE_POINTS2);
        }

        return getPoints(pointsStr);
    }

    static float getZoom(Map<String, String> params) {
        String zoomStr = params.get(SCALE);
        // A missing "scale" passes null, which parseFloat rejects, so the result is 16; "15.5"
        // gives 15.5.
        return getZoom(zoomStr);
    }

    /**
     * Falls back to 16 when the string is null or not a number.
     */
    public static float getZoom(String zoom) {
        float zoomFloat = 16;
        try {
            zoomFloat = Float.parseFloat(zoom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return zoomFloat;
    }

    static boolean isZoomButtonEnable(Map<String, String> params) {
        String zoomButtonEnable = params.get(ZOOM_BUTTON_ENABLE);
        // Without the key the result is false, so the zoom button is opt-in.
        if (zoomButtonEnable != null) {
            try {
                // parseBoolean never throws; any text other than a case-insensitive "true" gives
                // false.
                return Boolean.parseBoolean(zoomButtonEnable);
            } catch (Throwable t) {

            }
        }

        return false;
    }

    /**
     * Malformed JSON gives an empty list, but null input gives whatever parseArray returns.
     */
    public static List<Point> getPoints(String json) {
        List<Point> points;
        try {
            points = JSONArray.parseArray(json, Point.class);
        } catch (Exception e) {
            e.printStackTrace();
            points = new ArrayList<>();
        }

        return points;
    }

    static List<Marker> getMarkerList(Map<String, String> params) {
        String markersStr = params.get(MARKERS);

        return getMarkerList(markersStr);
    }

    /**
     * Unlike getPoints, malformed JSON throws here instead of giving an empty list.
     */
    public static List<Marker> getMarkerList(String markersStr) {
        return JSONArray.parseArray(markersStr, Marker.class);
    }

    static List<Polygon> getPolygonList(Map<String, String> params) {
        String polygonsStr = params.get(POLYGONS);

        return getPolygonList(polygonsStr);
    }

    static List<Polygon> getPolygonList(String polygonsStr) {

        // Polygons, polylines, circles and controls all parse the same way, with no fallback:
        // malformed JSON throws to the caller and an absent key passes null straight to
        // parseArray.
        return JSONArray.parseArray(polygonsStr, Polygon.class);
    }

    static List<Polyline> getPolylineList(Map<String, String> params) {
        String polylinesStr = params.get(POLYLINES);

        return getPolylineList(polylinesStr);
    }

    public static List<Polyline> getPolylineList(String polylinesStr) {
        return JSONArray.parseArray(polylinesStr, Polyline.class);
    }

    public static TileOverlay getTileOverlay(Map<String, String> params) {
        String tileOverlayStr = params.get(TILE_OVERLAY);

        return getTileOverlay(tileOverlayStr);
    }

    public static TileOverlay getTileOverlay(String tileOverlayStr) {
        // Parsed as one object rather than a list, so the parameter must hold a JSON object, not
        // an array.
        return JSON.parseObject(tileOverlayStr, TileOverlay.class);
    }

    /**
     * Map<String, String> 中的json字符串转成 Circle 的列表
     */
    static List<Circle> getCircleList(Map<String, String> params) {
        String circlesStr = params.get(CIRCLES);

        return getCircleList(circlesStr);
    }

    /**
     * json字符串转成 Circle 的列表
     */
    public static List<Circle> getCircleList(String circlesStr) {
        return JSONArray.parseArray(circlesStr, Circle.class);
    }

    static List<Control> getControlList(Map<String, String> params) {
        String controlsStr = params.get(CONTROLS);

        return getControlList(controlsStr);
    }

    public static List<Control> getControlList(String controlsStr) {
        return JSONArray.parseArray(controlsStr, Control.class);
    }

    /**
     * Location display is off unless the value is "true".
     */
    static boolean getShowLocation(Map<String, String> params) {
        String showLocation = params.get(SHOW_LOCATION);
        if (!TextUtils.isEmpty(showLocation)) {
            try {
                // For example "TRUE" gives true, while "yes" or "1" give false.
                return Boolean.parseBoolean(showLocation);
            } catch (Throwable t) {
            }
        }
        return false;
    }

    /**
     * Map text is shown unless the value is present and not "true", so the default is true.
     */
    static boolean getShowMapText(Map<String, String> params) {
        String showMapText = params.get(SHOW_MAP_TEXT);

        try {
            if (!TextUtils.isEmpty(showMapText)) {
                return Boolean.parseBoolean(showMapText);
            }
        } catch (Throwable t) {

        }
        return true;
    }

    public static MarkerTranslation getMarkerTranslation(String markerTranslationStr) {

        // Fields are filled by fastjson from matching property names; parse errors are not caught
        // here.
        return JSON.parseObject(markerTranslationStr, MarkerTranslation.class);
    }

    public static Route getRoute(JSONObject jsonObject) {

        // Takes an already parsed JSONObject, so a null argument throws NullPointerException
        // before any conversion.
        return jsonObject.toJavaObject(Route.class);
    }
}
