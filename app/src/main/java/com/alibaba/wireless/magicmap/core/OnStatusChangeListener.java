package com.alibaba.wireless.magicmap.core;

import android.location.Location;

import java.util.Map;

/**
 * 地图状态改变的一些事件通知
 */
public interface OnStatusChangeListener {

    /**
     * Receives a snapshot of the map state once camera movement finishes.
     */
    void onCameraChangeFinish(MapInfo status);
    void onKeywordChanged(Map<String,String> options);
    void onGetMyLocation(Location location);
}
