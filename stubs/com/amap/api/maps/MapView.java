// Stand-in for the AMap 3D map SDK class MapView: a plain empty view that draws no map; it holds the AMap state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMapOptions options;
    private AMap map;

    public MapView(Context context) { this(context, (AMapOptions) null); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); options = null; }
    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); options = null; }
    public MapView(Context context, AMapOptions options) { super(context); this.options = options; }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this, options == null ? null : options.getCamera());
            if (options != null) {
                map.setMapType(options.getMapType());
                map.getUiSettings().setZoomControlsEnabled(options.getZoomControlsEnabled());
                map.getUiSettings().setScaleControlsEnabled(options.getScaleControlsEnabled());
                map.getUiSettings().setCompassEnabled(options.getCompassEnabled());
            }
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) { getMap(); }
    public void onResume() { }
    public void onPause() { }
    public void onLowMemory() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
            map.clear();
        }
    }
}
