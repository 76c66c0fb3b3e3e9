/*
 * Listens on an AMap map for camera, touch and gesture callbacks and keeps the AMapServiceImpl it
 * was built with. Through that service it reaches the view, the conversion from screen pixels to
 * coordinates, and the current entity. When the camera settles, it reports the geographic point
 * under the view's centre as a region change, and a single tap is reported as a tap. Both paths
 * look the entity up on each call instead of caching it.
 */
package com.alibaba.triver.triver.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Forwards camera-change-finish and single-tap events to its map's MiniAppMapEntity; all other
 * callbacks are ignored.
 */
public class MapEventListener implements AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, AMapGestureListener {
    private AMapServiceImpl map;

    /**
     * The service is used in the callbacks without a null check, so a non-null one is required.
     */
    public MapEventListener(AMapServiceImpl map) {
        this.map = map;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        TextureMapView mapView = map.getMapView();
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        // Integer division picks the centre pixel. A 1081 by 1920 view gives (540, 960), which is
        // converted to a LatLng and then to the model Point that is sent as the region change.
        Point center = new Point(width / 2, height / 2);
        LatLng latLng = map.point2LatLng(center);
        com.alibaba.triver.triver.map.model.Point point = com.alibaba.triver.triver.map.model.Point.fromLatLng(latLng);
        // Events go to the map's own entity and are dropped when it is null.
        MiniAppMapEntity instance = map.getEntity();
        if (instance != null) {
            instance.onRegionChange(point);
        }

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    @Override
    public void onDoubleTap(float v, float v1) {

    }

    @Override
    public void onSingleTap(float v, float v1) {
        MiniAppMapEntity instance = map.getEntity();
        if (instance != null) {
            instance.onTap();
        }
    }

    @Override
    public void onFling(float v, float v1) {

    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    @Override
    public void onUp(float v, float v1) {

    }

    @Override
    public void onMapStable() {

    }
}
