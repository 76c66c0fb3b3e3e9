package com.alibaba.wireless.magicmap.cluster;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Items gathered around the point the cluster started from; MarkerAdapter measures distance to
 * that point.
 */
public class Cluster {

    private final LatLng mCenterLatLng;
    private final List<ClusterItem> mClusterItems = new ArrayList<>();

    public Cluster(LatLng centerLatLng) {
        mCenterLatLng = centerLatLng;
    }

    public void addClusterItem(ClusterItem clusterItem) {
        mClusterItems.add(clusterItem);
    }

    public List<ClusterItem> getClusterItems() {
        return mClusterItems;
    }

    public LatLng getCenterLatLng() {
        return mCenterLatLng;
    }
}
