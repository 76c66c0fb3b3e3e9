/*
 * Binds a search-result item to a title label marker placed at the item's coordinates. The label
 * shows the title and a badge picked by company level. It is anchored so that it hangs below the
 * point. The label is added right away, but hidden while the currently selected map marker carries
 * data with exactly the same latitude and longitude. This keeps a selected result from showing its
 * title twice.
 */
package com.alibaba.wireless.magicmap.marker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.magicmap.AliMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapSearchTitleMarkerHolder extends BaseMarkerAdapter.ViewHolder {
    private static final String TAG = MarkerAdapter.class.getSimpleName();

    TextView title;
    TextView desc;
    ImageView icon;


    public MapSearchTitleMarkerHolder(View itemView, AliMapView mapView) {
        super(itemView,mapView);
        this.icon = itemView.findViewById(R.id.badge);
        this.title = itemView.findViewById(R.id.title);
        this.desc = itemView.findViewById(R.id.snippet);
    }

    @Override
    public void bindData(JSONObject item) {
        String title = item.getString("title");
        String desc = item.getString("desc");
        this.title.setText(title);
        // 绑定一个icon
        bindIconImage(item);

    }

    private void bindIconImage(JSONObject item) {
        double latitude = item.getDoubleValue("latitude");
        double longitude = item.getDoubleValue("longitude");
        LatLng latLng = new LatLng(latitude, longitude);
        int companyLevel = item.getIntValue("companyLevel");
        // 按企业等级显示标题图标，其他等级不显示
        this.icon.setVisibility(View.VISIBLE);
        // Only levels 1 to 3 show a badge; any other level, including a missing one (read as 0),
        // hides it, so the label renders with text only.
        if (1 == companyLevel) {
            this.icon.setImageResource(R.drawable.marker_title_icon_tp);
        } else if (2 == companyLevel) {
            this.icon.setImageResource(R.drawable.marker_title_icon_shishang);
        } else if (3 == companyLevel) {
            this.icon.setImageResource(R.drawable.marker_title_icon_chaogong);
        } else {
            this.icon.setVisibility(View.GONE);
        }

            addMarkerFromView(latLng,item);

    }

    private void addMarkerFromView(LatLng latLng,JSONObject item) {
        // The view is detached from any parent before it is rendered into the marker bitmap.
        if (this.itemView.getParent() != null){
            ((ViewGroup)itemView.getParent()).removeView(itemView);
        }
        float zIndex = item.getFloatValue("zIndex");
        // Defaults to 110 when the item gives no positive zIndex, above the 105 and 107 defaults
        // used for search icon markers.
        zIndex = zIndex > 0 ? zIndex : 110;
        // Anchor (0.5, 0) puts the top center of the label on the coordinate, so the label sits
        // centered directly under the point.
        MarkerOptions cluster = new MarkerOptions().position(latLng)
                .anchor(0.5F, 0.0F)
                .zIndex(zIndex)
                .icon(BitmapDescriptorFactory.fromView(itemView));
        final Marker marker = mapView.addMarker(position, cluster);
        // The item is attached so that needShow on another title can compare coordinates against
        // whichever marker is selected.
        marker.setObject(item);
        // 如果这个搜索结果被选中则隐藏此标题
        marker.setVisible(needShow(latLng));
    }

    /**
     * 当这个marker被选中时隐藏此title
     */
    private boolean needShow(LatLng latLng){
        // Visibility is decided once, at bind time, from the selection as it is now; a later
        // selection change does not re-run this check.
        Marker selectedMarker = mapView.getSelectedMarker();
        if (selectedMarker == null || selectedMarker.getObject() == null){
            return true;
        }else{
            JSONObject item = (JSONObject) selectedMarker.getObject();
            double latitude = item.getDoubleValue("latitude");
            double longitude = item.getDoubleValue("longitude");
            // LatLng equality compares exact coordinate values, so a result matches only when both
            // values are identical, not merely close.
            LatLng latLng1 = new LatLng(latitude, longitude);
            // 经纬度都相同，则示为同一个搜索结果
            return !latLng1.equals(latLng);
        }

    }
}
