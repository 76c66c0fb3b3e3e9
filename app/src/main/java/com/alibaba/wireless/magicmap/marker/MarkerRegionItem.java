/*
 * Wraps one JSON record as a cluster item and derives its map position from the record's latitude
 * and longitude fields whenever they are asked for.
 */
package com.alibaba.wireless.magicmap.marker;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.magicmap.cluster.ClusterItem;
import com.amap.api.maps.model.LatLng;

public class MarkerRegionItem implements ClusterItem {

    private JSONObject data;

    public MarkerRegionItem(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public LatLng getPosition() {
        // fastjson's getDoubleValue returns 0 for a missing key, so a record without coordinates
        // maps to (0, 0). Null comes only from a null or empty record or from NaN values.
        if (data != null && !data.isEmpty()) {
            double lat = data.getDoubleValue("latitude");
            double lng = data.getDoubleValue("longitude");
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                return new LatLng(lat, lng);
            }
        }
        return null;
    }
}
