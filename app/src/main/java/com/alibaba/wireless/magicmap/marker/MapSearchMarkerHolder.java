/*
 * Binds a search-result item to a marker with a loadable icon. Unlike the made-in holder, it adds
 * the marker at once from the view as it stands. When the final image arrives, it replaces the
 * marker's icon with a fresh snapshot of the view. The item can override the image size and
 * z-order. Items marked as the "min" icon type are shrunk on the map after the image loads.
 */
package com.alibaba.wireless.magicmap.marker;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.magicmap.AliMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class MapSearchMarkerHolder extends BaseMarkerAdapter.ViewHolder{
    private static final String TAG = MarkerAdapter.class.getSimpleName();

    public static final String ICON_TYPE_MAX = "max";
    public static final String ICON_TYPE_MIDDLE = "middle";
    public static final String ICON_TYPE_MIN = "min";
    AlibabaImageView icon;


    public MapSearchMarkerHolder(View itemView, AliMapView mapView) {
        super(itemView,mapView);
        this.icon = itemView.findViewById(R.id.badge);
    }

    @Override
    public void bindData(JSONObject item) {
        bindIconImage(item);
    }

    private void bindIconImage(JSONObject item) {
        double latitude = item.getDoubleValue("latitude");
        double longitude = item.getDoubleValue("longitude");
        String type = item.getString("type");
        String marketIconType = item.getString("marketIconType");
        float zIndex = item.getFloatValue("zIndex");
        JSONObject imgSize = item.getJSONObject("imgSize");
        int width = 0;
        int height = 0;
        // A missing or empty imgSize leaves both sizes at 0, which later means the layout's own
        // size and an unsized image request are used.
        if (imgSize != null && !imgSize.isEmpty()){
            width = imgSize.getIntValue("width");
            height = imgSize.getIntValue("height");
        }

        final LatLng latLng = new LatLng(latitude,longitude);
        String icon = item.getString("icon");
        // 如果没有ICON就使用默认图片
        if (TextUtils.isEmpty(icon)) {
            icon = SchemeInfo.wrapRes(R.drawable.search_marker_icon_big);
        }
        // Both dimensions must be non-zero; a size with only width or only height is ignored
        // entirely.
        if (width != 0 && height != 0){
            ViewGroup.LayoutParams lp = this.icon.getLayoutParams();
            lp.width = width;
            lp.height = height;
            this.icon.setLayoutParams(lp);
        }
        this.icon.enableSizeInLayoutParams(true);
        // An item zIndex of 0 or below, including a missing one (read as 0), is replaced. For
        // example, a "min" item with no zIndex gets 105 and a "max" item gets 107, so full-size
        // icons draw above shrunk ones.
        float defaultZIndex = ICON_TYPE_MIN.equals(marketIconType) ? 105 : 107;
        zIndex = zIndex > 0 ? zIndex : defaultZIndex;
        MarkerOptions option = new MarkerOptions().position(latLng)
                .zIndex(zIndex)
                .icon(BitmapDescriptorFactory.fromView(itemView));
        // The marker exists before the image loads and starts with whatever the view shows at this
        // point; the callback below only swaps its icon.
        final Marker marker = mapView.addMarker(position,option);
        marker.setObject(item);
        this.icon.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    // The view is detached from any parent before it is rendered again into the
                    // marker's new icon.
                    if (MapSearchMarkerHolder.this.itemView.getParent() != null){
                        ((ViewGroup)MapSearchMarkerHolder.this.itemView.getParent()).removeView(MapSearchMarkerHolder.this.itemView);
                    }
                    marker.setIcon(BitmapDescriptorFactory.fromView(MapSearchMarkerHolder.this.itemView));
                    // The scale from 1 to 0.37 on both axes with zero duration makes a "min"
                    // marker appear at 37% of the view's size as soon as its real icon is set.
                    if (ICON_TYPE_MIN.equals(marketIconType)){
                        Animation animation = new ScaleAnimation(1,0.37f,1,0.37f);
                        animation.setFillMode(0);
                        animation.setInterpolator(new BounceInterpolator());
                        animation.setDuration(0);
                        marker.setAnimation(animation);
                        marker.startAnimation();
                    }


                }
                return true;
            }
        });

        // The explicit size is passed to the image request only under the same both-non-zero rule
        // used for the layout params.
        if (width != 0 && height != 0){
            this.icon.setImageUrl(icon,width,height);
        }else{
            this.icon.setImageUrl(icon);
        }

    }


}
