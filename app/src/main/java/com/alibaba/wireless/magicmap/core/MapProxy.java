/*
 * Hosts an AMap map view inside the activity and exposes it through IMap, passing on lifecycle
 * calls and relaying camera, marker-click and location events to the listeners set on it. Setup
 * happens in a fixed order: onCreate reads intent options and builds the view, then loadMap
 * fetches the AMap instance, configures gestures, style and listeners and may ask for location
 * permission. Most later methods use aMap without a null check, so they need loadMap to have run.
 * Callers drive the map with JSON: animation scripts, vector tile overlays keyed by service id,
 * marker layers handed to MarkerAdapter, and fit-to-markers camera moves. Selecting a marker by
 * poi id scales its icon with chained animations and swaps its normal title marker for a larger
 * selected-title marker kept in selectedTitleMarker.
 */
package com.alibaba.wireless.magicmap.core;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.magicmap.AliMapView;
import com.alibaba.wireless.magicmap.animation.AMapAnimationQueue;
import com.alibaba.wireless.magicmap.marker.MarkerAdapter;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MVTTileOverlay;
import com.amap.api.maps.model.MVTTileOverlayOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with AMap for map-loaded, marker-click and camera-change events in loadMap, and
 * for location changes only in setupMyLocation; onDestroy unregisters the marker-click and
 * camera-change listeners.
 */
public class MapProxy implements IMap, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener, LifecycleObserver {

    /**
     * Endpoint and key given to every MVTTileOverlay that addTile builds; only the service id
     * differs between overlays.
     */
    private static final String TILE_API_URL = "https://restapi.amap.com/rest/lbs/geohub/tiles/mvt";
    private static final String TILE_service_key = "YOUR_AMAP_TILE_KEY";
    /**
     * Starting camera zoom when the intent gives no usable zoomLevel; through initZoomLevel it is
     * also part of the preference key written in onMapLoaded.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 8;
    private static final String TAG = "MapProxy";

    /**
     * Created in setupMyLocation with type 4; onMyLocationChange switches it to type 5 with a 60
     * second interval after the first valid fix, and its type check makes that switch happen once.
     */
    private MyLocationStyle myLocationStyle;
    /**
     * Guards setupMyLocation so the location listener and style are installed once, although
     * checkPermission, its success callback and onResume can all call it.
     */
    private boolean hasSetupMyLocation;
    private OnStatusChangeListener cameraChangeListener;
    private AMap.OnMarkerClickListener markerClickListener;
    /**
     * Set by a scroll gesture and consumed by the next onCameraChangeFinish, which marks that
     * MapInfo as user-driven and clears the flag.
     */
    private boolean isUserMapEvent;
    private Activity activity;
    private MarkerAdapter mMarkerAdapter;
    /**
     * Most recent valid fix; while it is null getUserLocation returns null and onMyLocationChange
     * treats the next fix as the first one.
     */
    private AMapLocation lastedLocation;
    /**
     * Custom style id applied in loadMap; a non-empty mapStyleId extra from the intent replaces
     * it.
     */
    private String mapStyleId = "YOUR_MAP_STYLE_ID";
    private int initZoomLevel = DEFAULT_ZOOM_LEVEL;
    /**
     * Tile overlays keyed by service id, so addTile can remove an earlier overlay with the same id
     * before adding its replacement.
     */
    private Map<String, MVTTileOverlay> tiles = new HashMap<>();
    private boolean needLocation = false;
    private boolean rotateEnable = false;

    Marker selectedTitleMarker = null; //选中marker上面展示的title

    /**
     * True between touch down and touch up; onCameraChange reports a "begin" event only while it
     * is set and clears it, so one touch yields at most one begin report.
     */
    private boolean usrActionFlag;
    private AMap aMap;
    private AliMapView mapView;
    /**
     * Marker last grown by selectMarker, shrunk back when a different nearby marker is selected.
     */
    private Marker selectedMarker;
    private UiSettings uiSettings;

    private MVTTileOverlay currentTileOverlay;


    /**
     * Only stores the activity; the map view is built later in onCreate.
     */
    public MapProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setOnCameraChangeListener(OnStatusChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    @Override
    public void setOnMarkerClickListener(AMap.OnMarkerClickListener onMarkerClickListener) {
        this.markerClickListener = onMarkerClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent options must be read before the camera is built, because initZoomLevel feeds the
        // starting zoom.
        initBundle();
        //记录地图异常
        MapsInitializer.setExceptionLogger(new MapExceptionLogger(TAG));
        // Starts with tilt 30 at a fixed coordinate and the zoom chosen by initBundle.
        final AMapOptions options = new AMapOptions();
        CameraPosition cameraPosition = new CameraPosition.Builder()
          .zoom(initZoomLevel)
          .tilt(30)
          .target(new LatLng(29.950202, 121.463778))
          .build();
        options.camera(cameraPosition);
        mapView = new AliMapView(activity, options);
        // The activity layout must contain a FrameLayout with id map_container; the map fills it.
        FrameLayout container = activity.findViewById(R.id.map_container);
        container.addView(mapView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //init marker adapter
        mMarkerAdapter = new MarkerAdapter(activity, mapView);
        // Adapter is attached before mapView.onCreate gets the saved state; addMarkers and
        // removeMarkers later go through this same adapter.
        mapView.setAdapter(mMarkerAdapter);
        mapView.onCreate(savedInstanceState);
    }

    /**
     * Reads four string extras from the launching intent inside a catch-all, so a failure leaves
     * untouched fields at their defaults while fields already set before the failure keep their
     * new values.
     */
    void initBundle() {
        String zoomLevel = "";
        String mapStyleId = "";
        String needUserLocation = "";
        String rotateEnable = "";
        try {
            zoomLevel = activity.getIntent().getStringExtra("zoomLevel");
            mapStyleId = activity.getIntent().getStringExtra("mapStyleId");
            needUserLocation = activity.getIntent().getStringExtra("needUserLocation");
            rotateEnable = activity.getIntent().getStringExtra("rotateEnable");

            // A null or non-numeric zoomLevel keeps the default level. Only levels 2 to 19 are
            // accepted.
            int level = initZoomLevel;
            try {
                // Integer.parseInt(null) also throws NumberFormatException, so a missing extra
                // takes the same path as bad text. Example: "12" becomes 12 and is kept; "1" or
                // "20" parse but fail the range check, leaving 8.
                level = Integer.parseInt(zoomLevel);
            } catch (NumberFormatException e) {
            }
            if (level > 1 && level < 20) {
                this.initZoomLevel = level;
            }

            if (!TextUtils.isEmpty(mapStyleId)) {
                this.mapStyleId = mapStyleId;
            }

            // parseBoolean gives true only for "true" in any letter case; null or any other text
            // gives false.
            this.needLocation = Boolean.parseBoolean(needUserLocation);
            this.rotateEnable = Boolean.parseBoolean(rotateEnable);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Location is set up here as well as in loadMap, so a permission granted while the
        // activity was away, for example on the settings screen, takes effect on return; the aMap
        // check covers a resume before loadMap has run.
        mapView.onResume();
        if (needLocation && aMap != null && PermissionHelper.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            setupMyLocation();
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Marker-click and camera-change listeners are detached and both relay listeners cleared
        // before mapView.onDestroy, so those callbacks stop reaching the caller's listeners.
        activity = null;
        if (aMap != null) {
            aMap.clear();
            aMap.removeOnMarkerClickListener(this);
            aMap.removeOnCameraChangeListener(this);
        }
        markerClickListener = null;
        cameraChangeListener = null;
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void loadMap() {
        // Does its setup only the first time; later calls do nothing because aMap is then set. It
        // must follow onCreate, since it reads the map from mapView.
        if (aMap == null) {
            aMap = mapView.getMap();
            if (needLocation) {
                // Sets up location at once if permission is already held, otherwise starts a
                // permission request.
                checkPermission();
            }
            //设置Ui
            uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(rotateEnable);
            //设置最小缩放级别
            aMap.setMinZoomLevel(3);
            aMap.setOnMapLoadedListener(this);
            //设置相机变化监听
            aMap.addOnCameraChangeListener(this);
            //设置 MarkerClickListener
            aMap.setOnMarkerClickListener(this);
            //Map 手势监听
            aMap.setAMapGestureListener(new AMapGestureListener() {
                @Override
                public void onDoubleTap(float v, float v1) {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onDoubleTap");
                }

                @Override
                public void onSingleTap(float v, float v1) {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onSingleTap");
                }

                @Override
                public void onFling(float v, float v1) {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onFling");
                }

                @Override
                public void onScroll(float v, float v1) {
                    // A scroll marks the next camera-finish report as user-driven.
                    isUserMapEvent = true;
                }

                @Override
                public void onLongPress(float v, float v1) {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onLongPress");
                }

                @Override
                public void onDown(float v, float v1) {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onDown");
                    // Down and up bracket a touch so onCameraChange can tell a user drag from a
                    // programmatic move.
                    usrActionFlag = true;
                }

                @Override
                public void onUp(float v, float v1) {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onUp");
                    // Cleared on lift, so a camera change that starts after the finger is up is
                    // not reported as "begin".
                    usrActionFlag = false;
                }

                @Override
                public void onMapStable() {
                    com.alibaba.wireless.core.util.Log.d(TAG, "onMapStable");
                }
            });

            // Uses the style id from initBundle, or the field's default when the intent gave none.
            CustomMapStyleOptions options = new CustomMapStyleOptions().setEnable(true).setStyleId(mapStyleId);
            aMap.setCustomMapStyle(options);

        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (null != cameraChangeListener) {
            MapInfo mapInfo = new MapInfo(cameraPosition, aMap.getProjection().getVisibleRegion());
            if (usrActionFlag) {
                mapInfo.isUserMapEvent = true;
                mapInfo.eventState = "begin";
                usrActionFlag = false;
                // Multiplying by display density gives the scale per density-independent pixel: a
                // map value of 2.0 per pixel on a density-3 screen becomes 6.0.
                float density =  AppBaseUtil.getApplication().getResources().getDisplayMetrics().density;
                mapInfo.scalePerPixel = aMap.getScalePerPixel() * density;
                cameraChangeListener.onCameraChangeFinish(mapInfo);
                com.alibaba.wireless.core.util.Log.d(TAG, "onCameraChange mapInfo = " + JSON.toJSONString(mapInfo));
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null != cameraChangeListener) {
            MapInfo mapInfo = new MapInfo(cameraPosition, aMap.getProjection().getVisibleRegion());
            if (isUserMapEvent) {
                mapInfo.isUserMapEvent = true;
                isUserMapEvent = false;
            }
            float density =  AppBaseUtil.getApplication().getResources().getDisplayMetrics().density;
            mapInfo.scalePerPixel = aMap.getScalePerPixel() * density;
            cameraChangeListener.onCameraChangeFinish(mapInfo);
            com.alibaba.wireless.core.util.Log.d(TAG, "onCameraChangeFinish mapInfo = " + JSON.toJSONString(mapInfo));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
            // On the first fix of this session the listener hears of the location only if no fix
            // was stored before, so onGetMyLocation fires only while that preference is empty; the
            // fix is then saved as "lat,lng", e.g. "30.5,120.5".
            if (null == lastedLocation){
                String key = "lasted_location";
                String loc = CommonPreferences.getInstance(activity).getString(key);
                if (TextUtils.isEmpty(loc)){
                    cameraChangeListener.onGetMyLocation(location);
                }
                String value = location.getLatitude() + "," + location.getLongitude();
                CommonPreferences.getInstance(activity).setString(key,value);
            }
            // The cast requires the map to deliver AMapLocation objects; getUserLocation reads
            // this field later.
            lastedLocation = (AMapLocation)location;
            // 首次定位后切换为定位类型 5，并放慢定位间隔
            if (myLocationStyle != null && myLocationStyle.getMyLocationType() != 5){
                myLocationStyle.interval(60 * 1000);
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
            }
        } else {
            Log.e("amap", "定位失败");
        }
    }

    /**
     * Picks the first on-screen marker within 10 metres of latLng that is not already selected,
     * shrinks the previous selection from 1.4 back to 1.0 and grows the new one to 1.4. If the
     * only nearby marker is the current selection, nothing changes.
     */
    private void selectMarker(LatLng latLng) {
        List<com.amap.api.maps.model.Marker> markers = aMap.getMapScreenMarkers();
        if (markers == null || markers.isEmpty()) {
            return;
        }

        for (com.amap.api.maps.model.Marker marker : markers) {
            if (AMapUtils.calculateLineDistance(marker.getPosition(), latLng) < 10) {
                if (marker != selectedMarker) {
                    if (selectedMarker != null) {
                        scaleMarker(selectedMarker, 1.4f, 1.0f, 1.4f, 1.0f, 300);
                    }
                    scaleMarker(marker, 1.0f, 1.4f, 1.0f, 1.4f, 300);
                    selectedMarker = marker;
                    return;
                }
            }
        }
    }

    /**
     * Scales the marker over half the given duration with a bounce; when the target scale is above
     * 1.0 it then rocks the marker from +8 to −8 degrees around its current angle over the full
     * duration and finally rotates it to 0 in 100 ms. Example: duration 300 gives a 150 ms scale,
     * a 300 ms rock and a 100 ms settle.
     */
    private void scaleMarker(final com.amap.api.maps.model.Marker marker, final float fromX, final float toX, final float fromY,
                             final float toY, final int duration) {
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY);
        scaleAnimation.setFillMode(0);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setDuration(duration / 2);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // A shrink or a scale to exactly 1.0 ends here with no rotation.
                if (toX <= 1.0f) {
                    return;
                }
                RotateAnimation rotateAnimation = new RotateAnimation(marker.getRotateAngle() + 8.0f,
                  marker.getRotateAngle() - 8.0f, 0, 0, 0);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // Starts from wherever the rock ended and turns the marker back to angle
                        // 0.
                        RotateAnimation rotateAnimation = new RotateAnimation(marker.getRotateAngle(), 0,
                          0, 0, 0);
                        rotateAnimation.setDuration(100);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        marker.setAnimation(rotateAnimation);
                        marker.startAnimation();
                    }
                });
                // Each step in the chain replaces the marker's previous animation through
                // setAnimation before startAnimation.
                marker.setAnimation(rotateAnimation);
                marker.startAnimation();
            }
        });
        marker.setAnimation(scaleAnimation);
        marker.startAnimation();
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        if (markerClickListener != null) {
            return markerClickListener.onMarkerClick(marker);
        }
        return false;
    }

    /**
     * 地图动画
     */
    @Override
    public void animate(String animJson) {
        // Expects {"animations":[...]} and queues one camera update per entry on a new
        // AMapAnimationQueue, in array order. "animated" reads as false when missing. A missing
        // type or duration throws (getLong returns null, which cannot unbox to long), as does any
        // bad JSON; the exception ends the loop and is only printed, while entries already queued
        // stay queued.
        try {
            JSONObject jsonObject = JSON.parseObject(animJson);
            JSONArray animations = jsonObject.getJSONArray("animations");

            AMapAnimationQueue animationQueue = new AMapAnimationQueue(aMap);

            for (int i = 0; i < animations.size(); i++) {

                JSONObject animationJson = animations.getJSONObject(i);

                String type = animationJson.getString("type");
                long duration = animationJson.getLong("duration");
                boolean animated = animationJson.getBooleanValue("animated");

                // Example: {"type":"zoom","zoom":15,"duration":500,"animated":true} is queued as
                // zoomTo(15) with duration 500.
                if (type.equals("move")) {
                    JSONObject latLng = animationJson.getJSONObject("latLng");
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
                      new LatLng(latLng.getDouble("latitude"), latLng.getDouble("longitude")));

                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("zoom")) {
                    double zoom = animationJson.getDoubleValue("zoom");
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo((float) zoom);
                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("zoomIn")) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomIn();
                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("zoomOut")) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomOut();
                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("tilt")) {
                    double tilt = animationJson.getDoubleValue("tilt");
                    // Only tilt is given to the builder; unlike the newCameraPosition branch, no
                    // field of the current camera is copied in.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().tilt((float) tilt).build());
                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("scrollBy")) {
                    int xPixel = animationJson.getIntValue("xPixel");
                    int yPixel = animationJson.getIntValue("yPixel");
                    CameraUpdate cameraUpdate = CameraUpdateFactory.scrollBy(xPixel, yPixel);

                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("zoomBy")) {
                    int x = animationJson.getIntValue("x");
                    int y = animationJson.getIntValue("y");
                    float amount = animationJson.getFloatValue("amount");

                    // Zooms by amount around the screen point (x, y), e.g. amount 1 steps one zoom
                    // level around that point.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomBy(amount, new Point(x, y));
                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else if (type.equals("newCameraPosition")) {
                    JSONObject cameraPosition = animationJson.getJSONObject("cameraPosition");

                    float zoom = (float) cameraPosition.getDoubleValue("zoom");
                    JSONObject target = cameraPosition.getJSONObject("target");

                    // The current tilt is carried over, so this entry sets target and zoom while
                    // keeping the tilt.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(
                      target.getDoubleValue("latitude"), target.getDoubleValue("longitude"))).zoom(zoom).tilt(aMap.getCameraPosition().tilt).build());

                    animationQueue.enqueue(cameraUpdate, duration, animated);
                } else {
                    if (com.alibaba.wireless.core.util.Global.isDebug()) {
                        ToastUtil.showToast("不支持该动画类型：" + type);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加tiles
     */
    @Override
    public String addTile(String tileParam) {
        // Expects {"serviceId":...}; a missing or empty id returns the string "emptyServiceId" and
        // adds nothing, otherwise the id itself is returned.
        JSONObject jsonObject = JSON.parseObject(tileParam);
        String serviceId = jsonObject.getString("serviceId");

        if (TextUtils.isEmpty(serviceId)) {
            if (Global.isDebug()) {
                ToastUtil.showToast("serviceId is null");
            }
            return "emptyServiceId";
        }

        MVTTileOverlay oldOverlay = tiles.get(serviceId);
        if (oldOverlay != null) {
            oldOverlay.remove();
        }
        // All overlays share the same endpoint and key; only the service id tells them apart.
        MVTTileOverlay overlay = aMap.addMVTTileOverlay(new MVTTileOverlayOptions.Builder().url(TILE_API_URL).key(TILE_service_key).id(serviceId).build());

        tiles.put(serviceId, overlay);

        return serviceId;
    }

    /**
     * 删除tile
     */
    @Override
    public void removeTile(String serviceId) {
        // Removes the overlay from the map; the tiles map keeps its entry, which a later addTile
        // with the same id removes again before replacing it.
        MVTTileOverlay overlay = tiles.get(serviceId);
        if (overlay != null) {
            overlay.remove();
        }
    }

    @Override
    public void addMarkers(String layerId, String markersJson) {
        // A string that is not a JSON array makes the parser throw before the adapter is touched.
        JSONArray jsonArray = JSON.parseArray(markersJson);
        mMarkerAdapter.addData(layerId, jsonArray);
    }

    @Override
    public void removeMarkers(String layerId) {
       // The selected title marker was added straight to aMap rather than through the adapter, so
       // it is removed separately.
       mMarkerAdapter.removeAll(layerId);
        //删除被选中的marker的title
        if (selectedTitleMarker != null && !selectedTitleMarker.isRemoved()) {
            selectedTitleMarker.remove();
        }
    }

    @Override
    public void onMapLoaded() {
        com.alibaba.wireless.core.util.Log.i(TAG, "onMapLoaded");
        if (activity instanceof AMap.OnMapLoadedListener) {
            ((AMap.OnMapLoadedListener) activity).onMapLoaded();
        }

        if (!needLocation){
            return;
        }
        float density =  AppBaseUtil.getApplication().getResources().getDisplayMetrics().density;
        float scalePerPixel = density * aMap.getScalePerPixel();
        com.alibaba.wireless.core.util.Log.i(TAG, "onMapLoaded scalePerPixel = " + scalePerPixel );
        String key = "scalePerPixel_" + this.initZoomLevel;
        CommonPreferences.getInstance(activity).setString(key,String.valueOf(scalePerPixel));
    }

    /**
     * Sets up location at once when coarse and fine permission are both held; otherwise runs a
     * cancellable request whose success callback sets it up. Success may be reported once per
     * permission, and hasSetupMyLocation turns the second call into a no-op. A failure is only
     * logged; when fine location is reported disabled the user is pointed to the settings screen,
     * and onResume picks up a grant made there.
     */
    private void checkPermission() {
        // 有权限一次性都获取了
        if (PermissionHelper.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            setupMyLocation();
        } else {
            PermissionHelper.buildPermissionTask(
              activity, new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
              }
            ).setDescStr("为了使用地图搜索功能，需要获得位置信息权限")
              .setCancellable(true)
              .setAcePermissionRequestCallback(
                new AcePermissionRequestCallback() {
                    @Override
                    public void onPermissionSuccess(String permission) {
                        com.alibaba.wireless.core.util.Log.d(TAG, "permission success " + permission);
                        setupMyLocation();
                    }

                    @Override
                    public void onPermissionFail(String permission) {
                        com.alibaba.wireless.core.util.Log.d(TAG, "permission fail " + permission);
                    }

                    @Override
                    public void onPermissionDisable(String permission) {
                        com.alibaba.wireless.core.util.Log.d(TAG, "permission disable " + permission);
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            PermissionHelper.requestPermissionViaSettingScreen(activity, "当前功能需要定位权限，请去设置中打开【权限】->【位置信息】", true, false);
                        }
                    }
                }
              )
              .execute();
        }
    }


    //配置地图我的位置-蓝点
    private void setupMyLocation() {
        // Type 4 is used until the first valid fix, when onMyLocationChange switches to type 5;
        // the built-in location button stays hidden.
        if (!hasSetupMyLocation) {
            hasSetupMyLocation = true;
            aMap.setOnMyLocationChangeListener(this);
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(4);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        }
    }

    @Override
    public void setPointToCenter(int x, int y) {
        if (aMap != null) {
            // The coordinate is read while (x, y) still shows it; after the anchor moves to (x,
            // y), the camera target is set to it so the same place stays under that pixel.
            LatLng latLng = aMap.getProjection().fromScreenLocation(new Point(x, y));//将像素坐标转化为经纬度
            aMap.setPointToCenter(x, y);
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Builds the selected-title view from markerInfo: with no subtitle the title may wrap to two
     * lines and the subtitle is hidden, otherwise each gets one line. companyLevel 1, 2 or 3
     * chooses a badge image; any other value, including a missing one read as 0, hides the badge.
     */
    private View getSelectedTitleView(JSONObject markerInfo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.map_search_marker_title_selected, null);
        ImageView badge = view.findViewById(R.id.badge);
        TextView title = view.findViewById(R.id.title);
        TextView subTitle = view.findViewById(R.id.sub_title);
        String titleStr = markerInfo.getString("title");
        String subTitleStr = markerInfo.getString("subtitle");
        title.setMaxLines(TextUtils.isEmpty(subTitleStr) ? 2 : 1);
        title.setText(titleStr);
        subTitle.setVisibility(TextUtils.isEmpty(subTitleStr) ? View.GONE : View.VISIBLE);
        subTitle.setText(subTitleStr);

        int badgeLevel = markerInfo.getIntValue("companyLevel");
        badge.setVisibility(View.VISIBLE);
        if (badgeLevel == 1) {
            badge.setImageResource(R.drawable.marker_title_icon_tp);
        } else if (badgeLevel == 2) {
            badge.setImageResource(R.drawable.marker_title_icon_shishang);
        } else if (badgeLevel == 3) {
            badge.setImageResource(R.drawable.marker_title_icon_chaogong);
        } else {
            badge.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void enlargeMarker(LatLng latLng, String poiId, float scale, int duration) {
        Map<String, com.amap.api.maps.model.Marker> targetMarker = getTargetMarker(latLng, poiId);
        com.amap.api.maps.model.Marker iconMarker = targetMarker.get("icon");
        if (iconMarker == null) {
            return;
        }

        JSONObject markerInfo = (JSONObject) iconMarker.getObject();
        String markerIconType = markerInfo.getString("marketIconType");
        String type = markerInfo.getString("type");

        // Icons of type "min" get a smaller factor: scale 2.7 gives 1.0, so the icon only returns
        // to its normal size and skips the rocking, which needs a factor above 1.0.
        float sc = "min".equals(markerIconType) ? scale / 2.7f : scale;
        scaleMarker(iconMarker, 1.0f, sc, 1.0f, sc, duration);
        iconMarker.setToTop();

        if ("madein_marker_small".equals(type) || "madein_marker_big".equals(type) || "company_marker_normal".equals(type)) {//产地带产品不展示title
            return;
        }

        //显示title
        showSelectedTitle(targetMarker, markerInfo);

    }

    /**
     * Hides the normal title marker for this poi and registers it with the view as selected, drops
     * any earlier selected title, then adds a new title marker at the coordinates in markerInfo.
     * Anchor (0.5, 0) puts the view's top centre on the point so it hangs below it, and zIndex 120
     * draws it above markers with a lower z.
     */
    private void showSelectedTitle(Map<String, com.amap.api.maps.model.Marker> targetMarker, JSONObject markerInfo) {
        com.amap.api.maps.model.Marker tempMarker = targetMarker.get("map_search_marker_title");
        if (tempMarker != null) {
            mapView.setSelectedMarker(tempMarker);
            tempMarker.setVisible(false);
        }
        //删除之前的选中title
        if (selectedTitleMarker != null && !selectedTitleMarker.isRemoved()) {
            selectedTitleMarker.remove();
            selectedTitleMarker = null;
        }

        View view = getSelectedTitleView(markerInfo);
        double lat = markerInfo.getDoubleValue("latitude");
        double lng = markerInfo.getDoubleValue("longitude");
        LatLng position = new LatLng(lat, lng);

        MarkerOptions options = new MarkerOptions().position(position).anchor(0.5f, 0).zIndex(120).icon(BitmapDescriptorFactory.fromView(view));
        selectedTitleMarker = aMap.addMarker(options);
        if (tempMarker != null) {
            // The new title carries the same object as the hidden one, so it keeps that marker's
            // type and id data.
            selectedTitleMarker.setObject(tempMarker.getObject());
        }
    }

    @Override
    public void reduceMarker(LatLng latLng, String poiId, float scale, int duration) {
        Map<String, com.amap.api.maps.model.Marker> targetMarker = getTargetMarker(latLng, poiId);
        com.amap.api.maps.model.Marker iconMarker = targetMarker.get("icon");
        if (iconMarker == null) {
            return;
        }

        JSONObject markerInfo = (JSONObject) iconMarker.getObject();
        String markerIconType = markerInfo.getString("marketIconType");

        // Uses the same "min" rule as enlargeMarker, so shrinking starts from the same factor the
        // enlarge step used.
        float sc = "min".equals(markerIconType) ? scale / 2.7f : scale;
        scaleMarker(iconMarker, sc, 1.0f, sc, 1.0f, duration);

        hideTitleMarker(targetMarker);
    }

    private void hideTitleMarker(Map<String, com.amap.api.maps.model.Marker> targetMarker) {
        //删除 选中标题 marker ,显示之前隐藏的marker
        mapView.setSelectedMarker(null);
        if (selectedTitleMarker != null && !selectedTitleMarker.isRemoved()) {
            selectedTitleMarker.remove();
            selectedTitleMarker = null;
        }
        com.amap.api.maps.model.Marker tempMarker = targetMarker.get("map_search_marker_title");
        if (tempMarker != null) {
            tempMarker.setVisible(true);
        }
    }

    /**
     * Collects markers from the view whose object id equals poiId: the first title marker under
     * "map_search_marker_title" and, under "icon", the last matching marker of any other type. A
     * null or empty poiId matches nothing and returns an empty map. Every marker in the view must
     * carry a JSONObject, since each one is cast and read.
     */
    private Map<String, com.amap.api.maps.model.Marker> getTargetMarker(LatLng latLng, String poiId) {
        Map<String, com.amap.api.maps.model.Marker> targetMarker = new HashMap<>();

        List<com.amap.api.maps.model.Marker> markers = mapView.getMarkers();
        if (markers == null || markers.isEmpty()) {
            return targetMarker;
        }

        for (com.amap.api.maps.model.Marker marker : markers) {
            JSONObject object = (JSONObject) marker.getObject();
            String type = object.getString("type");
            String id = object.getString("id");
            if (!TextUtils.isEmpty(poiId) && poiId.equals(id)) {
                targetMarker = getStringMarkerMap(targetMarker, marker, type, id);
            }
        }

        return targetMarker;
    }

    private Map<String, com.amap.api.maps.model.Marker> getStringMarkerMap(Map<String, com.amap.api.maps.model.Marker> targetMarker, com.amap.api.maps.model.Marker marker, String type, String id) {
        // Further title markers for the same id are hidden rather than stored, so at most one
        // normal title stays in play per poi.
        if (type.equals("map_search_marker_title")) {
            if (targetMarker.containsKey(type)) {
                marker.setVisible(false);
            } else {
                targetMarker.put(type, marker);
            }
        } else {
            targetMarker.put("icon", marker);
        }
        return targetMarker;
    }

    /**
     * 返回当前用户位置
     */
    @Override
    public JSONObject getUserLocation() {
        // Returns null until a valid fix has arrived, otherwise a new object holding latitude and
        // longitude.
        JSONObject object = new JSONObject();
        if (lastedLocation == null) {
            return null;
        }
        object.put("latitude", lastedLocation.getLatitude());
        object.put("longitude", lastedLocation.getLongitude());
        return object;
    }

    @Override
    public LatLng pixel2Coordinate(Point point) {
        // Reads aMap without a null check, so it needs loadMap to have run.
        return aMap.getProjection().fromScreenLocation(point);
    }

    @Override
    public void markerMapSizeToFit(JSONArray markerList, JSONObject centerCoordinate, JSONObject edgeInsets) {
        // Does nothing before loadMap has set the map.
        if(null == aMap || null == mapView){
            return;
        }
        zoomToSpanWithCenter(markerList, centerCoordinate, edgeInsets);
    }

    /**
     * 在能见度最大的地图中显示经度和纬度的所有标记
     */
    private LatLngBounds getLatLngBounds(JSONArray markerList) {
        // The bounds are the smallest box holding every listed position; the caller makes sure the
        // list is not empty.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < markerList.size(); i++) {
            JSONObject markerInfo = markerList.getJSONObject(i);
            double latitude = markerInfo.getDoubleValue("latitude");
            double longitude = markerInfo.getDoubleValue("longitude");
            LatLng latLng = new LatLng(latitude, longitude);
            builder.include(latLng);
        }
        return builder.build();
    }

    /**
     * Fits the camera to the markers in one move with no animation. With a center given, each
     * marker is mirrored through it so that the center lands in the middle of the fitted area.
     * Missing insets default to 0.
     */
    public void zoomToSpanWithCenter(JSONArray markerList, JSONObject centerCoordinate, JSONObject edgeInsets) {
        if (markerList == null || markerList.size() <= 0) {
            return;
        }
        if (aMap == null) {
            return;
        }

        LatLngBounds bounds;
        if (centerCoordinate == null) {
            bounds = getLatLngBounds(markerList);
        } else {
            LatLng latLng = new LatLng(centerCoordinate.getDoubleValue("latitude"), centerCoordinate.getDoubleValue("longitude"));
            bounds = getLatLngBounds(latLng, markerList);
        }

        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        if (edgeInsets != null) {
            paddingLeft = edgeInsets.getIntValue("left");
            paddingTop = edgeInsets.getIntValue("top");
            paddingRight = edgeInsets.getIntValue("right");
            paddingBottom = edgeInsets.getIntValue("bottom");
        }

        // newLatLngBoundsRect takes padding in left, right, top, bottom order, which differs from
        // the order the insets are read above.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
    }

    /**
     * Reached only from zoomToSpanWithCenter, which passes a non-null center; for each marker it
     * includes both the marker and its mirror image through center.
     */
    private LatLngBounds getLatLngBounds(LatLng center, JSONArray markerList) {

        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (center != null) {
            for (int i = 0; i < markerList.size(); i++) {
                JSONObject markerInfo = markerList.getJSONObject(i);
                double latitude = markerInfo.getDoubleValue("latitude");
                double longitude = markerInfo.getDoubleValue("longitude");
                LatLng curLatLng = new LatLng(latitude, longitude);

                double curLatLngLat = curLatLng.latitude;
                double curLatLngLng = curLatLng.longitude;

                // The mirror point is 2·center − p. Example: center (30, 120) and marker (31, 121)
                // add (29, 119), so the box spans 29 to 31 and 119 to 121 and is centred on (30,
                // 120).
                double latitudeSpan = 2 * (center.latitude - curLatLngLat);
                double longitudeSpan = 2 * (center.longitude - curLatLngLng);

                LatLng latLng = new LatLng((curLatLngLat + latitudeSpan), (curLatLngLng + longitudeSpan));

                builder.include(curLatLng);
                builder.include(latLng);
            }
        }

        return builder.build();
    }
}
