package com.alibaba.wireless.magicmap.cluster;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

/**
 * A point that MarkerAdapter may merge into a Cluster: its map position and the JSON it was made
 * from.
 */
public interface ClusterItem {

    LatLng getPosition();

    JSONObject getData();
}
