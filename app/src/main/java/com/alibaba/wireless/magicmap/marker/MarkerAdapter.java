/*
 * Keeps the map's markers in sync with a list of JSON items, in the manner of a list adapter.
 * mOriginalData holds every item added per layer. mData holds what is currently shown: the full
 * set minus title items that are clustered with nearby titles. Each change, whether from addData,
 * removeAll or a zoom change, builds a new list and diffs it against mData with
 * MarkerDiffCallback. It then replaces mData and dispatches the diff through
 * MarkerListUpdateCallback. View types come from each item's "type" string and pick the layout and
 * holder for that marker.
 */
package com.alibaba.wireless.magicmap.marker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.magicmap.AliMapView;
import com.alibaba.wireless.magicmap.cluster.Cluster;
import com.alibaba.wireless.magicmap.cluster.ClusterItem;
import com.alibaba.wireless.util.DisplayUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <pre>
 *
 * 跟Map相关的Marker视图更新都放到这里面：
 * 1.MarkerAdapter的使用方式和普通的RecyclerView Adapter类似
 * 2.清除某些Marker都在里面做
 * 3.负责View跟数据的刷新
 * 4.通过DiffUtil做局部更新
 * </pre>
 */
public class MarkerAdapter extends BaseMarkerAdapter<BaseMarkerAdapter.ViewHolder> implements AMap.OnCameraChangeListener{
    private static final String TAG = "MarkerAdapter";
    /**
     * Currently displayed items, in position order; holders are bound from this list by position.
     */
    private List<ClusterItem> mData;
    /**
     * Rebuilt on every clustering pass and used only within that pass.
     */
    private List<Cluster> mClusters = new ArrayList();   //聚合点的集合

    private LayoutInflater inflater;
    private AliMapView mapView;

    private  AMap mAMap;
    private List<ClusterItem> mOriginalData;

    /**
     * Starts at 0, so the first camera finish at any non-zero zoom triggers a reclustering pass.
     */
    private float lastZoomLevel;
    private float mPXInMeters;
    private boolean mIsCanceled = false;
    private int mClusterSize;
    /**
     * Clustering radius in meters: meters per pixel at the current zoom times the cluster size in
     * pixels. For example, at 2 m per pixel and a cluster size of 252 px, titles closer than 504 m
     * join one cluster.
     */
    private double mClusterDistance;

    public MarkerAdapter(Context context,AliMapView mapView){
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mOriginalData = new ArrayList<>();
        this.mapView = mapView;
        mAMap = mapView.getMap();
        // Registers for camera events so that zoom changes recluster the data; see
        // onCameraChangeFinish.
        mAMap.addOnCameraChangeListener(this);
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterSize = DisplayUtil.dipToPixel(84); //聚合范围的大小（像素）
        mClusterDistance = mPXInMeters*mClusterSize;     //聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）

    }
    /**
     * 添加数据，会刷新到View
     * @param markerLayerId  图层id，删除的时候按此key删除
     * @param take 新添加的数据
     */
    public void addData(String markerLayerId,JSONArray take){

        List<ClusterItem> newData = new ArrayList<>();
        // Starts from the full data set, so existing items, including clustered ones, are
        // kept.
        newData .addAll(mOriginalData);
        for (int i =0;i < take.size();i++){
            JSONObject item = take.getJSONObject(i);
            // Tags the item with its layer so removeAll can find it. The tag becomes part of the
            // JSON, so the same item added under a different layer id is not equal to the stored
            // one and is kept as new.
            item.put("markerLayerId",markerLayerId);
            MarkerRegionItem clusterItem = new MarkerRegionItem(item);
            // The duplicate check compares the JSONObject with the data of items already in the
            // full data set.
            if (!containsData(mOriginalData, item)){
                newData.add(clusterItem);
            }

        }
        // Clustering is based on the full data set, including title items already clustered
        // out.
        mOriginalData.clear();
        mOriginalData.addAll(newData);
        // Removes clustered titles from newData in place, so from here on newData is the display
        // list, not the full set.
        calculateClusters(newData);

        // The diff runs synchronously against the current mData, and MarkerDiffCallback holds
        // references to both lists. That is why mData may only be cleared after this call returns.
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new MarkerDiffCallback(mData,newData), false);

        // mData is replaced before dispatch, so anything the dispatch triggers that reads by
        // position, such as onBindViewHolder or getItemViewType, sees the new list.
        mData.clear();
        mData.addAll(newData);
        calculateDiff.dispatchUpdatesTo(new MarkerListUpdateCallback(this));

    }

    /**
     * Linear scan using JSONObject equality over all fields, including markerLayerId.
     */
    private boolean containsData(List<ClusterItem> items, JSONObject data){
        for (ClusterItem clusterItem : items){
            if (data.equals(clusterItem.getData())){
                return true;
            }
        }
        return false;
    }

    // 可见区域内距离相近的标题Marker聚合在一起，聚合了多个点的从数据中移除
    private void calculateClusters(List<ClusterItem> newData){
        // Clustering starts over on each call; earlier clusters are discarded.
        mIsCanceled = false;
        mClusters.clear();
        // Only the region visible at call time is considered; titles outside it are never
        // clustered and stay in the list.
        LatLngBounds latlngBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;

        for (ClusterItem clusterItem : newData) {
            String type = clusterItem.getData().getString("type");
            if(mIsCanceled) {
                return;
            }
            LatLng lat = clusterItem.getPosition();
            // Only title markers are clustered; all other item types always pass through
            // unchanged.
            if(latlngBounds.contains(lat) && SEARCH_COMPANY_MARKER_TITLE.equals(type)) {
                // Each title joins the first existing cluster within range, or otherwise starts
                // its own cluster centered on its position.
                Cluster cluster1 = this.getCluster(lat, mClusters);
                if(cluster1 != null) {
                    cluster1.addClusterItem(clusterItem);
                } else {
                    cluster1 = new Cluster(lat);
                    mClusters.add(cluster1);
                    cluster1.addClusterItem(clusterItem);
                }
            }
        }

        // A cluster of one leaves its title visible. A cluster of two or more removes every
        // member, so no title from a crowded spot is shown.
        for (Cluster cluster : mClusters) {
            if(cluster.getClusterItems().size() > 1) {
                newData.removeAll(cluster.getClusterItems());
            }
        }

    }

    /**
     * 根据一个点获取是否可以依附的聚合点，没有则返回空
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> mClusters) {

        for (Cluster cluster : mClusters) {
            // Distance is measured to the cluster's center, which is the position of the item that
            // created it. At zoom 19 or above nothing joins a cluster, so every title stays
            // visible.
            if (AMapUtils.calculateLineDistance(latLng, cluster.getCenterLatLng()) < mClusterDistance
                    && mAMap.getCameraPosition().zoom < 19.0F) {
                return cluster;
            }
        }
        return null;

    }

    /**
     * 删除某个图层的Marker
     * @param markerLayerId 图层id
     */
    public void removeAll(String markerLayerId) {
        List<ClusterItem> newData = new ArrayList<>();
        // The displayed list is filtered directly rather than reclustered, so titles hidden by
        // clustering can only reappear on a later zoom change.
        for (int i = 0;i <mData.size();i++){
            if (!markerLayerId.equals(mData.get(i).getData().getString("markerLayerId"))){
                newData.add(mData.get(i));
            }
        }
        // Drops the layer's items from the clustering base, clustered ones included. This list is
        // not reclustered until the next zoom change.
        for (int i = mOriginalData.size() - 1; i >= 0; i--){
            // Runs from the end so removing an element does not shift indices still to be checked.
            if (markerLayerId.equals(mOriginalData.get(i).getData().getString("markerLayerId"))){
                mOriginalData.remove(i);
            }
        }
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new MarkerDiffCallback(mData,newData), false);

        mData.clear();
        mData.addAll(newData);
        calculateDiff.dispatchUpdatesTo(new MarkerListUpdateCallback(this));
    }
    /**
     * Internal view type codes; the public type strings below are matched against each item's
     * "type" field to choose one.
     */
    private static final int VIEW_TYPE_SMALL = 0;
    private static final int VIEW_TYPE_BIG = 1;
    private static final int VIEW_TYPE_COMPANY = 2;
    private static final int VIEW_TYPE_SEARCH_BIG = 3;
    private static final int VIEW_TYPE_SEARCH_SMALL = 4;
    private static final int VIEW_TYPE_SEARCH_TITLE = 5;
    public static final String MADEIN_MARKER_SMALL = "madein_marker_small";
    public static final String MADEIN_MARKER_BIG = "madein_marker_big";
    public static final String COMPANY_MARKER_NORMAL = "company_marker_normal";
    public static final String SEARCH_COMPANY_MARKER_NORMAL = "map_search_marker_normal";
    public static final String SEARCH_COMPANY_MARKER_SMALL = "map_search_marker_small";
    public static final String SEARCH_COMPANY_MARKER_TITLE = "map_search_marker_title";

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_COMPANY){
            // Views are inflated without a parent because they are rendered to marker bitmaps and
            // never placed in a layout here.
            View itemView = inflater.inflate(R.layout.company_marker_normal,null);
            return new MadeInMarkerHolder(itemView,mapView);
        }else if (viewType == VIEW_TYPE_SMALL){
            View itemView = inflater.inflate(R.layout.madein_marker_small,null);
            return new MadeInMarkerHolder(itemView,mapView);
        }else if (viewType == VIEW_TYPE_BIG){
            View itemView = inflater.inflate(R.layout.madein_marker_big,null);
            return new MadeInMarkerHolder(itemView,mapView);
        }else if (viewType == VIEW_TYPE_SEARCH_BIG){
            View itemView = inflater.inflate(R.layout.map_search_marker_big,null);
            return new MapSearchMarkerHolder(itemView,mapView);
        }else if (viewType == VIEW_TYPE_SEARCH_SMALL){
            // The small search type uses the same layout and holder as the big one.
            View itemView = inflater.inflate(R.layout.map_search_marker_big,null);
            return new MapSearchMarkerHolder(itemView,mapView);
        }else if (viewType == VIEW_TYPE_SEARCH_TITLE){
            View itemView = inflater.inflate(R.layout.map_search_marker_title,null);
            return new MapSearchTitleMarkerHolder(itemView,mapView);
        }
        else{
            // Unknown view types fall back to the big made-in layout.
            View itemView = inflater.inflate(R.layout.madein_marker_big,null);
            return new MadeInMarkerHolder(itemView,mapView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from mData, so the position must be valid in the list as most recently replaced.
        JSONObject item = mData.get(position).getData();
        holder.bindData(item);
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject item = mData.get(position).getData();
        String type = item.getString("type");
        if (MADEIN_MARKER_BIG.equals(type)){
            return VIEW_TYPE_BIG;
        }else if (MADEIN_MARKER_SMALL.equals(type)){
            return VIEW_TYPE_SMALL;
        }else if (COMPANY_MARKER_NORMAL.equals(type)){
            return VIEW_TYPE_COMPANY;
        }else if (SEARCH_COMPANY_MARKER_NORMAL.equals(type)){
            return VIEW_TYPE_SEARCH_BIG;
        }else if (SEARCH_COMPANY_MARKER_SMALL.equals(type)){
            return VIEW_TYPE_SEARCH_SMALL;
        }else if (SEARCH_COMPANY_MARKER_TITLE.equals(type)){
            return VIEW_TYPE_SEARCH_TITLE;
        }
        else{
            // A missing or unrecognized "type" is shown as a small made-in marker.
            return VIEW_TYPE_SMALL;
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Pans and rotations at an unchanged zoom return here, so clusters are rebuilt only when
        // the zoom changes. The comparison is exact float equality.
        if (cameraPosition.zoom == lastZoomLevel){
            return ;
        }
        lastZoomLevel = cameraPosition.zoom;
        // The zoom is still recorded when there is no data, so an unchanged zoom after data
        // arrives is not reclustered here.
        if (mOriginalData.isEmpty()){
            return ;
        }
        // The meters-per-pixel scale changes with zoom, so the clustering radius is recomputed
        // before reclustering.
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterDistance = mPXInMeters*mClusterSize;
        List<ClusterItem> newData = new ArrayList<>();
        // Reclustering always starts from the full set, so titles hidden at the previous zoom can
        // reappear.
        newData.addAll(mOriginalData);
        calculateClusters(newData);

        Log.d(TAG,"data size = " + mData.size());
        Log.d(TAG,"newdata size = " + newData.size());
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new MarkerDiffCallback(mData,newData), false);
        mData.clear();
        mData.addAll(newData);
        calculateDiff.dispatchUpdatesTo(new MarkerListUpdateCallback(this));
    }
}
