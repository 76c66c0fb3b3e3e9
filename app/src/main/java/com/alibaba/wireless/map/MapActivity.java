/*
 * Shows one location on a map. It takes the address name, company name and coordinates from intent
 * string extras and places a single marker with an always-open info window. Tapping that window
 * opens a map-app popup for the spot. The activity finishes at once when either coordinate is
 * missing. It forwards its create, resume, pause and destroy callbacks to the MapView, as the AMap
 * view requires.
 */
package com.alibaba.wireless.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.map.util.OpenMapUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapActivity extends AlibabaBaseLibActivity {

    private AlibabaTitleBarView titleBarView;
    private MapView mapView;
    private String title;
    private String addressName;
    private String addressLat;
    private String addressLng;
    private String companyName;
    private ViewGroup root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_map);

        // Calling finish() inside onCreate sends the activity straight to onDestroy, skipping
        // onResume and onPause.
        if (!checkDataFromIntent()) {
            finish();
            return;
        }

        root = (ViewGroup) findViewById(R.id.root_container);
        mapView = (MapView) findViewById(R.id.map_view);
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle(title);

        // Must run before getMap() so the MapView gets the saved state and sets up its map.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        aMap.setTrafficEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setInfoWindowAdapter(new InfoWindow(this));
        // The extras are only checked for emptiness, so a non-numeric value throws
        // NumberFormatException here.
        LatLng current = new LatLng(Double.parseDouble(addressLat), Double.parseDouble(addressLng));
        // The title and snippet set here are what InfoWindow shows; showInfoWindow opens the
        // window right away.
        aMap.addMarker(new MarkerOptions()
                .position(current)
                .title(companyName)
                .snippet(addressName)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_icon))).showInfoWindow();
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The marker's title, which is the company name, and its position go to the popup,
                // so the popup uses whatever addMarker was given.
                OpenMapUtil.openMapPopupWindow(MapActivity.this, root, marker.getTitle(), marker.getPosition().latitude, marker.getPosition().longitude);
            }
        });
        // changeLatLng recentres the view and keeps the current zoom level.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(current));
    }

    private boolean checkDataFromIntent() {
        // The title bar and the marker snippet both come from the "addressName" extra; it and
        // companyName may be null.
        title = addressName = getIntent().getStringExtra("addressName");
        companyName = getIntent().getStringExtra("companyName");
        addressLat = getIntent().getStringExtra("lat");
        addressLng = getIntent().getStringExtra("lng");

        // True only when both "lat" and "lng" are non-empty.
        return !TextUtils.isEmpty(addressLat) && !TextUtils.isEmpty(addressLng);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is not set up when onCreate finished early
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * getInfoWindow returns a full custom view, so AMap uses it as the whole window frame and
     * draws no default border.
     */
    private static class InfoWindow implements AMap.InfoWindowAdapter {
        private final Context context;

        public InfoWindow(Context context) {
            this.context = context;
        }
        @Override
        public View getInfoWindow(Marker Marker) {
            // It is inflated with no parent, so a new view is built on every request.
            View view = LayoutInflater.from(context).inflate(R.layout.simple_map_info_window, null, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            title.setText(Marker.getTitle());
            desc.setText(Marker.getSnippet());
            return view;
        }

        @Override
        public View getInfoContents(Marker Marker) {
            return null;
        }
    }
}
