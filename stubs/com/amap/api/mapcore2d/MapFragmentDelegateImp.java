// Stand-in for the AMap 2D map engine (mapcore2d) class MapFragmentDelegateImp: the map is a plain empty view; the camera is kept.
package com.amap.api.mapcore2d;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapFragmentDelegateImp implements MapFragmentDelegate {
    private Context context;
    private AMapOptions options;
    private MapDelegate delegate;

    @Override public void initContext(Context context) { this.context = context; }
    @Override public void setOptions(AMapOptions options) { this.options = options; }

    /** The map exists once its view is created (onCreate); before that there is none. */
    @Override public MapDelegate getDelegate() { return delegate; }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = new View(context);
        CameraPosition start = options != null && options.getCamera() != null ? options.getCamera()
                : new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
        final CameraPosition[] camera = {start};
        delegate = new MapDelegate() {
            @Override public View getView() { return view; }
            @Override public CameraPosition getCameraPosition() { return camera[0]; }
            @Override public void setCameraPosition(CameraPosition p) { camera[0] = p; }
        };
        return view;
    }

    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onDestroy() { }
    @Override public void onLowMemory() { }
    @Override public void onSaveInstanceState(Bundle outState) { }
}
