package com.alibaba.wireless.magicmap.core;

import android.graphics.Point;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * The map a page drives: its lifecycle, markers, tiles, camera moves and coordinate lookups.
 */
public interface IMap {

    void setOnCameraChangeListener(OnStatusChangeListener listener);

    void setOnMarkerClickListener(AMap.OnMarkerClickListener onMarkerClickListener);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle bundle);

    void loadMap();

    void animate(String animJson);

    String addTile(String tileParam);

    void removeTile(String serviceId);

    void addMarkers(String layerId, String markersJson);

    void removeMarkers(String layerId);

    void setPointToCenter(int x, int y);

    void enlargeMarker(LatLng latLng, String poiId, float scale, int duration);

    void reduceMarker(LatLng latLng, String poiId, float scale, int duration);

    JSONObject getUserLocation();

    LatLng pixel2Coordinate(Point point);

    void markerMapSizeToFit(JSONArray markerList, JSONObject centerCoordinate, JSONObject edgeInsets);
}
