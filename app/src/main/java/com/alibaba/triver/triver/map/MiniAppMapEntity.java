/*
 * Sits between the embedded map view and an IMapService, keeping the page's map parameters and
 * turning map callbacks into page events. update merges new params, has the service clear and
 * update itself, then reapplies text, location, center, scale and each overlay kind in a fixed
 * order, ending with fitting the bounds. Marker, callout, control, region and tap callbacks become
 * JSON objects tagged with an event type and bridge id and are handed to the MapEventFirer. Every
 * delegating method does nothing while no service has been registered through registerMap.
 */
package com.alibaba.triver.triver.map;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver.map.model.CallbackMarker;
import com.alibaba.triver.triver.map.model.Circle;
import com.alibaba.triver.triver.map.model.Control;
import com.alibaba.triver.triver.map.model.Marker;
import com.alibaba.triver.triver.map.model.MarkerTranslation;
import com.alibaba.triver.triver.map.model.Point;
import com.alibaba.triver.triver.map.model.Polygon;
import com.alibaba.triver.triver.map.model.Polyline;
import com.alibaba.triver.triver.map.model.Route;
import com.alibaba.triver.triver.map.model.TileOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniAppMapEntity {
    /**
     * sInstance is static, so the most recently constructed entity replaces it for every caller.
     */
    private static MiniAppMapEntity sInstance;

    /**
     * Holds the very map object passed to the constructor, so update's putAll also writes into the
     * caller's map. All the no-argument add and animate helpers read from it, and so does
     * getEventJsonObject for the bridge id.
     */
    private Map<String, String> sParams;

    /**
     * Set through setEventFirer; while it is null, every event method does nothing and
     * getCenterLocation returns false.
     */
    private MapEventFirer mEventFirer;

    private IMapService mapService;

    private Activity mActivity;

    private App mApp;

    public MiniAppMapEntity(Context context, App app, Map params) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        mApp = app;
        sParams = params;
        sInstance = this;
    }

    <T extends IMapService> void registerMap(T t) {
        try {
            // The service is stored before init runs, so later calls still reach it even if init
            // throws; that exception is only printed.
            mapService = t;
            mapService.init(getContext(), mApp, sParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View getView() {
        return mapService != null ? mapService.getView() : null;
    }

    void onAttachedToWebView() {
        if (mapService != null) {
            mapService.onAttachedToWebView();
        }
    }

    void moveTo(Point point) {
        if (mapService != null) {
            mapService.moveTo(point);
        }
    }

    void zoomTo(float zoom) {
        if (mapService != null) {
            mapService.zoomTo(zoom);
        }
    }

    void clear() {
        if (mapService != null) {
            mapService.clear();
        }
    }

    /**
     * The no-argument add and animate helpers always read this entity's sParams, not the
     * params passed to update.
     */
    private void animateBounds() {
        List<Point> points = MiniAppMapParamParser.getIncludePoints(sParams);
        animateBounds(points);
    }

    public void animateBounds(List<Point> points) {
        if (mapService != null) {
            mapService.animateBounds(points);
        }
    }

    private void showMapText() {
        boolean showText = MiniAppMapParamParser.getShowMapText(sParams);
        if (mapService != null) {
            mapService.showMapText(showText);
        }
    }

    void showLocation() {
        if (mapService != null) {
            mapService.showLocation();
        }
    }

    void setCompass(boolean show) {
        if (mapService != null) {
            mapService.setCompass(show);
        }
    }

    void setScaleControl(boolean show) {
        if (mapService != null) {
            mapService.setScaleControl(show);
        }
    }

    void setGestureEnable(boolean enable) {
        if (mapService != null) {
            mapService.setGestureEnable(enable);
        }
    }

    private void addMarkers() {
        List<Marker> markers = MiniAppMapParamParser.getMarkerList(sParams);
        addMarkers(markers);
    }

    public void addMarkers(List<Marker> markers) {
        if (mapService != null) {
            mapService.addMarkers(markers);
        }
    }

    private void addTileOverlay() {
        TileOverlay tileOverlay = MiniAppMapParamParser.getTileOverlay(sParams);
        addTileOverlay(tileOverlay);
    }

    void addTileOverlay(TileOverlay tileOverlay) {
        if (mapService != null) {
            mapService.addTileOverlay(tileOverlay);
        }
    }

    private void addControls() {
        List<Control> controls = MiniAppMapParamParser.getControlList(sParams);
        addControls(controls);
    }

    void addControls(List<Control> controls) {
        if (mapService != null) {
            mapService.addControls(controls);
        }
    }

    private void addPolygons() {
        List<Polygon> polygons = MiniAppMapParamParser.getPolygonList(sParams);
        addPolygons(polygons);
    }

    void addPolygons(List<Polygon> polygons) {
        if (mapService != null) {
            mapService.addPolygons(polygons);
        }
    }

    private void addPolylines() {
        List<Polyline> polylines = MiniAppMapParamParser.getPolylineList(sParams);
        addPolylines(polylines);
    }

    void addPolylines(List<Polyline> polylines) {
        // This is the only add path that catches service exceptions, so during update a failure
        // drawing polylines does not stop the circles and tile overlay that follow.
        try {
            if (mapService != null) {
                mapService.addPolylines(polylines);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addCircles() {
        List<Circle> circles = MiniAppMapParamParser.getCircleList(sParams);
        addCircles(circles);
    }

    public void addCircles(List<Circle> circles) {
        if (mapService != null) {
            mapService.addCircles(circles);
        }
    }

    void drawRoute(Route route) {
        if (mapService != null) {
            mapService.drawRoute(route);
        }
    }

    public boolean translateMarker(MarkerTranslation markerTranslation) {
        return mapService != null ? mapService.translateMarker(markerTranslation) : false;
    }

    void setEventFirer(MapEventFirer firer) {
        mEventFirer = firer;
    }

    public void update(Map<String, String> params) {
        // New keys are merged over the stored ones, and a map is created if the constructor got
        // null; for example, stored {scale:10} plus {scale:15} leaves scale 15 for the helpers
        // below.
        if (params != null) {
            if (sParams == null) {
                sParams = new HashMap<>();
            }
            sParams.putAll(params);
        }

        if (mapService != null) {
            // The service is cleared first so the overlays added below replace the old ones rather
            // than piling up. params is then switched to the service's own params, so the
            // location, center and scale reads below use the service's state and not only the
            // delta passed in.
            mapService.clear();
            mapService.update(params);
            params = mapService.getParams();
        }

        // showMapText reads the stored sParams, while the location, center and scale reads below
        // use params, which is the service's map when a service is registered and the argument
        // otherwise.
        showMapText();

        boolean showLocation = MiniAppMapParamParser.getShowLocation(params);
        if (showLocation) {
            showLocation();
        }

        Point point = MiniAppMapParamParser.getPoint(params);
        moveTo(point);

        if (params.containsKey("scale")) {
            // Parsed as a float, so both "15" and "15.5" are accepted.
            float zoom = Float.valueOf(params.get("scale"));
            zoomTo(zoom);
        }

        // Each helper re-reads its list from the stored sParams, so overlays from earlier updates
        // are drawn again after the clear unless their key was replaced.
        addMarkers();

        addControls();

        addPolygons();

        addPolylines();

        addCircles();

        addTileOverlay();

        // Called after moveTo and zoomTo, so any camera change it makes is the last one in the
        // update.
        animateBounds();
    }

    public void onMarkerTranslationEnd() {
        if(mEventFirer != null) {
            // The end event has no payload, so it carries only the event type and bridge id.
            mEventFirer.fire(getEventJsonObject(null, MiniAppMapParamParser.TRANSLATE_MARKER_END));
        }
    }

    public void onInfoWindowClick(String markerId) {
        // Empty ids are dropped. The id is wrapped in a CallbackMarker, so the event JSON carries
        // it under that bean's property names.
        if (!TextUtils.isEmpty(markerId) && mEventFirer != null) {
            CallbackMarker callbackMarker = new CallbackMarker();
            callbackMarker.setId(markerId);
            mEventFirer.fire(getEventJsonObject(callbackMarker, MiniAppMapParamParser.ON_CALLOUT_TAP));
        }
    }

    public void onMarkerClick(String markerId) {
        if (!TextUtils.isEmpty(markerId) && mEventFirer != null) {
            CallbackMarker callbackMarker = new CallbackMarker();
            callbackMarker.setId(markerId);
            mEventFirer.fire(getEventJsonObject(callbackMarker, MiniAppMapParamParser.ON_MARKER_TAP));
        }
    }

    public void onControlClick(String controlId) {
        if (!TextUtils.isEmpty(controlId) && mEventFirer != null) {
            CallbackMarker callbackMarker = new CallbackMarker();
            // Control taps reuse CallbackMarker as the payload, so a control id reaches the page
            // in the same shape as a marker id.
            callbackMarker.setId(controlId);
            mEventFirer.fire(getEventJsonObject(callbackMarker, MiniAppMapParamParser.ON_CONTROL_TAP));
        }
    }

    public void onRegionChange(Point point) {
        if (mEventFirer != null) {
            mEventFirer.fire(getEventJsonObject(point, MiniAppMapParamParser.ON_REGION_CHANGE));
        }
    }

    public void onTap() {
        if (mEventFirer != null) {
            mEventFirer.fire(getEventJsonObject(null, MiniAppMapParamParser.ON_TAP));
        }
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Sends the service's current center both as a map event and as the bridge response. It
     * returns true only when a firer, a service and a non-null center all exist; otherwise the
     * callback is not called from here.
     */
    public boolean getCenterLocation(BridgeCallback callback) {
        boolean isZoom = false;
        if (mEventFirer != null) {
            Point centerLocationPoint = null;
            if (mapService != null) {
                centerLocationPoint = mapService.getCenterLocation();
            }
            if (centerLocationPoint != null) {
                mEventFirer.fire(getEventJsonObject(centerLocationPoint, MiniAppMapParamParser.CENTER_POSITION));
                callback.sendJSONResponse(getEventJsonObject(centerLocationPoint, MiniAppMapParamParser.CENTER_POSITION));
                isZoom = true;
            }
        }

        return isZoom;
    }

    /**
     * Returns the most recently constructed entity, or null if none has been created yet.
     */
    public static MiniAppMapEntity getInstance() {
        return sInstance;
    }

    /**
     * Serializes the payload with fastjson and then adds the event type and bridge id. If
     * serialization, the cast or a put fails, an empty object is returned without either tag; a
     * null payload yields just the two tags.
     */
    private JSONObject getEventJsonObject(Object object, String eventType) {
        JSONObject jsonObject;
        try {
            if (object != null) {
                jsonObject = (JSONObject) JSON.toJSON(object);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(MiniAppMapParamParser.EVENT_TYPE, eventType);
            jsonObject.put(MiniAppMapParamParser.BRIDGE_ID, MiniAppMapParamParser.getBridgeId(sParams));
        } catch (Throwable t) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }
}
