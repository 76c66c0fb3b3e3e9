/*
 * Embeds a native map in a mini-app page and relays commands and events between the page and the
 * map. getView builds one MiniAppMapEntity backed by an AMapServiceImpl and gives it an event
 * firer that sends map events back to the page. onReceivedRender and onReceivedMessage then feed
 * the entity attribute updates and named actions, and the actions are posted to the main thread.
 * The page's resume, pause and destroy callbacks are passed on to the map service.
 * onReceivedRender and onAttachedToWebView use the entity without a null check, so getView must
 * have created it first.
 */
package com.alibaba.triver.triver.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.triver.map.model.Circle;
import com.alibaba.triver.triver.map.model.Control;
import com.alibaba.triver.triver.map.model.Marker;
import com.alibaba.triver.triver.map.model.MarkerTranslation;
import com.alibaba.triver.triver.map.model.Point;
import com.alibaba.triver.triver.map.model.Polygon;
import com.alibaba.triver.triver.map.model.Polyline;
import com.alibaba.triver.triver.map.model.Route;
import com.alibaba.triver.triver.map.model.TileOverlay;
import com.amap.api.maps.TextureMapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedMapView extends BaseEmbedView {

    public static final String TYPE = "map";
    private static final String TAG = "EmbedMapView";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Created by the first successful getView and reused after that; every message and render
     * handler delegates to it.
     */
    private MiniAppMapEntity map;
    private IMapService mapService;

    /**
     * Holds the first non-null render payload; later renders do not replace it.
     */
    private JSONObject mOrigin;

    TextureMapView mapView;

    /**
     * Bound to the main looper, so queued bridge actions run on the UI thread whichever thread
     * delivered the message.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param params map的属性值
     */
    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Without a page, a page context or its activity there is nothing to build the map with,
        // and null is returned.
        Page page = mOuterPage;
        if (page != null) {
            PageContext pageContext = page.getPageContext();
            if (pageContext != null && pageContext.getActivity() != null) {
                Activity activity = pageContext.getActivity();
                // Repeated calls return the existing view instead of creating a second entity and
                // service.
                if (map != null && map.getView() != null) {
                    return map.getView();
                }
                map = new MiniAppMapEntity(activity, mOuterApp, params);

                // The service is handed to the entity before its onCreate runs, and an empty
                // Bundle is passed, so no saved state is restored.
                mapService = new AMapServiceImpl();
                map.registerMap(mapService);
                mapService.onCreate(new Bundle());

                map.setEventFirer(new MapEventFirer() {
                    @Override
                    public void fire(JSONObject eventParam) {
                        // Region changes go out under their own event name. Every other event,
                        // including one with a null payload, is sent as the generic bridge event.
                        String eventType = "amap-bridge-event";
                        if (eventParam != null && eventParam.containsKey("eventType") && "onRegionChange".equals(eventParam.get("eventType"))) {
                            eventType = "bindregionchange";
                        }
                        sendEvent(eventType, eventParam, null);
                    }
                });

                return map.getView();
            }
        }
        return null;
    }


    @Override
    public void onReceivedMessage(final String action, final JSONObject data, final BridgeCallback callback) {
        // The work is queued on the main handler, so this method returns at once. Any exception
        // thrown while handling the action is caught and logged rather than passed to the
        // callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Actions that arrive before getView has created the entity are dropped
                    // silently.
                    if (map != null) {
                        // The payload is serialised once, and each branch parses it again into the
                        // model type it needs.
                        String paramsStr = JSON.toJSONString(data);

                        if ("moveTo".equals(action) || "moveToLocation".equals(action)) {
                            Point point = JSONObject.parseObject(paramsStr, Point.class);
                            map.moveTo(point);
                            return;
                        }
                        if ("zoomTo".equals(action)) {
                            JSONObject object = JSONObject.parseObject(paramsStr);
                            // A missing zoomLevel key reaches the parser as the text "null",
                            // because String.valueOf turns a null object into that string.
                            String zoomString = String.valueOf(object.get("zoomLevel"));
                            float zoomLevel = MiniAppMapParamParser.getZoom(zoomString);
                            map.zoomTo(zoomLevel);
                            return;
                        }
                        if ("addMarkers".equals(action)) {
                            List<Marker> markers = MiniAppMapParamParser.getMarkerList(paramsStr);
                            map.addMarkers(markers);
                            return;
                        }
                        if ("addPolylines".equals(action)) {
                            List<Polyline> polylines = MiniAppMapParamParser.getPolylineList(paramsStr);
                            map.addPolylines(polylines);
                            return;
                        }
                        if ("addCircles".equals(action)) {
                            List<Circle> circles = MiniAppMapParamParser.getCircleList(paramsStr);
                            map.addCircles(circles);
                            return;
                        }
                        if ("addControls".equals(action)) {
                            List<Control> controls = MiniAppMapParamParser.getControlList(paramsStr);
                            map.addControls(controls);
                            return;
                        }
                        if ("addPolygons".equals(action)) {
                            List<Polygon> polygons = MiniAppMapParamParser.getPolygonList(paramsStr);
                            map.addPolygons(polygons);
                            return;
                        }
                        if ("addTileOverlay".equals(action)) {
                            TileOverlay overlay = MiniAppMapParamParser.getTileOverlay(paramsStr);
                            map.addTileOverlay(overlay);
                            return;
                        }
                        if ("animateBounds".equals(action)) {
                            List<Point> points = MiniAppMapParamParser.getPoints(paramsStr);
                            map.animateBounds(points);
                            return;
                        }
                        if ("showLocation".equals(action)) {
                            map.showLocation();
                            return;
                        }
                        if ("drawRoute".equals(action) || "showRoute".equals(action)) {
                            // Unlike the other branches, the route is read from the original JSON
                            // object rather than from the serialised string.
                            Route route = MiniAppMapParamParser.getRoute(data);
                            map.drawRoute(route);
                            return;
                        }
                        if ("clear".equals(action) || "clearRoute".equals(action)) {
                            map.clear();
                            return;
                        }
                        if ("update".equals(action) || "updateComponents".equals(action)) {
                            HashMap<String, String> params = JSONObject.parseObject(paramsStr,
                                    new TypeReference<HashMap<String, String>>() {
                                    });
                            map.update(params);
                            return;
                        }
                        // This is the only branch that passes the bridge callback on to the
                        // entity.
                        if ("getCenterLocation".equals(action)) {
                            map.getCenterLocation(callback);
                            return;
                        }
                        if ("translateMarker".equals(action)) {
                            MarkerTranslation translation = MiniAppMapParamParser.getMarkerTranslation(paramsStr);
                            map.translateMarker(translation);
                            return;
                        }
                        if ("showsCompass".equals(action)) {
                            // Only the integer 1 turns the compass on; a missing key, true, the
                            // string "1" or any other value turns it off. For example,
                            // {"isShowsCompass":1} enables it and {"isShowsCompass":true} disables
                            // it.
                            if (data != null && Integer.valueOf(1).equals(data.get("isShowsCompass"))) {
                                map.setCompass(true);
                            } else {
                                map.setCompass(false);
                            }
                            return;
                        }
                        if ("showsScale".equals(action)) {
                            // The compass rule applies here too: only the integer 1 under
                            // isShowsScale enables the scale bar.
                            if (data != null && Integer.valueOf(1).equals(data.get("isShowsScale"))) {
                                map.setScaleControl(true);
                            } else {
                                map.setScaleControl(false);
                            }

                            return;
                        }
                        if ("gestureEnable".equals(action)) {
                            // Gestures are enabled only when isGestureEnable is the integer 1; any
                            // other value disables them.
                            if (data != null && Integer.valueOf(1).equals(data.get("isGestureEnable"))) {
                                map.setGestureEnable(true);
                            } else {
                                map.setGestureEnable(false);
                            }
                            return;
                        }

                        if ("moveToLocation".equals(action)) {
                            map.update(null);
                            return;
                        }
                    }
                } catch (Throwable t) {
                    RVLogger.e(TAG, "onReceivedMessage exception:", t);
                }


            }
        });


    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        if (data != null && mOrigin == null) {
            mOrigin = data;
        }

        String paramsStr = JSON.toJSONString(data);
        // Each render payload is read as a string-to-string map and passed to the entity's update.
        HashMap<String, String> params = JSONObject.parseObject(paramsStr,
                new TypeReference<HashMap<String, String>>() {
                });
        map.update(params);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
    }


    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onWebViewResume() {
        // The service exists only after getView has built the map, so lifecycle calls made before
        // then do nothing.
        if (mapService != null) {
            mapService.onResume();
        }
    }

    @Override
    public void onWebViewPause() {
        if (mapService != null) {
            mapService.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pause is issued before destroy, so the service goes through both steps even if the page
        // was never paused.
        if (mapService != null) {
            mapService.onPause();
            mapService.onDestroy();
        }
    }

    @Override
    public void onAttachedToWebView() {
        // Uses the entity directly, so this call must come after getView has created it.
        map.onAttachedToWebView();
    }

    @Override
    public void onDetachedToWebView() {
    }

}
