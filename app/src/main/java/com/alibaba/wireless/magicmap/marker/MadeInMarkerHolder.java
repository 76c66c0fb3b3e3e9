/*
 * Binds one made-in or company data item to an inflated marker view and turns that view into a map
 * marker. The title and description come from the item's JSON. The icon URL comes from the item,
 * or from a default drawable chosen by company level. The marker is added only after the image has
 * finished loading, because the view is rendered to a bitmap at that moment. Until the load
 * succeeds, nothing for this item appears on the map.
 */
package com.alibaba.wireless.magicmap.marker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.magicmap.AliMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class MadeInMarkerHolder extends BaseMarkerAdapter.ViewHolder {
    private static final String TAG = MarkerAdapter.class.getSimpleName();

    TextView title;
    TextView desc;
    AlibabaImageView icon;

    public MadeInMarkerHolder(View itemView, AliMapView mapView) {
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
        this.desc.setText(desc);
        // An empty or missing description collapses the line, so the rendered bitmap has no blank
        // gap.
        this.desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        // 绑定一个icon
        bindIconImage(item);

    }

    private void bindIconImage(JSONObject item) {
        double latitude = item.getDoubleValue("latitude");
        double longitude = item.getDoubleValue("longitude");
        final LatLng latLng = new LatLng(latitude,longitude);
        String icon = item.getString("icon");
        int companyLevel = item.getIntValue("companyLevel");
        // 如果没有ICON就按企业等级使用默认图片
        if (TextUtils.isEmpty(icon)) {
            // Levels 2 and 3 get their own drawables; level 1, a missing level (read as 0) and any
            // other value all fall back to marker_icon_tp.
            if (1 == companyLevel) {
                icon = SchemeInfo.wrapRes(R.drawable.marker_icon_tp);
            } else if (2 == companyLevel) {
                icon = SchemeInfo.wrapRes(R.drawable.marker_icon_shishang);
            } else if (3 == companyLevel) {
                icon = SchemeInfo.wrapRes(R.drawable.marker_icon_chaogong);
            } else {
                icon = SchemeInfo.wrapRes(R.drawable.marker_icon_tp);
            }

        }
        this.icon.enableSizeInLayoutParams(true);
        final JSONObject finalItem = item;
        // The marker is built inside the success callback, so the snapshot of itemView already
        // contains the loaded image.
        this.icon.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Intermediate results and null drawables are skipped, so one marker is added per
                // load, from the final image only.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    Log.d(TAG,"onBindViewHolder image ready " +position);
                    MarkerOptions cluster = new MarkerOptions().position(latLng).alpha(0.95F).icon(BitmapDescriptorFactory.fromView(itemView));
                    // position is the holder field as it stands when the callback fires, not when
                    // bindData ran. The attached JSONObject lets other code map a tapped or
                    // selected marker back to its item.
                    mapView.addMarker(position, cluster).setObject(finalItem);
                }
                return true;
            }
        });
        this.icon.setImageUrl(icon);
    }
}
