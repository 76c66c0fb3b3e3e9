/*
 * Gives AMap a custom info window for a marker by inflating a layout and filling its title and
 * description text views from the marker's title and snippet.
 */
package com.alibaba.triver.triver.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.triver_map_default_info_window, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(marker.getTitle());
        TextView descTv = (TextView) view.findViewById(R.id.desc);
        descTv.setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow already supplies the whole window view, so no separate contents view is
        // given here.
        return null;
    }
}
