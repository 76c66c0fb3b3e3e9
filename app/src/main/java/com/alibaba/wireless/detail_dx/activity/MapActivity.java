/*
 * Shows one location on an AMap map, built from intent extras: the address name (used as page
 * title and marker snippet), the company name (marker title) and latitude and longitude strings.
 * onCreate checks the extras and finishes early if a coordinate is missing; otherwise it sets up
 * the map, adds one marker with a custom info window, opens that window and centers the camera on
 * it. Tapping the window opens a popup through OpenMapUtil with the marker's title and
 * coordinates. The activity forwards its lifecycle calls to the MapView.
 */
package com.alibaba.wireless.detail_dx.activity;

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

    private ViewGroup root;

    private String title;
    private AlibabaTitleBarView titleBarView;
    private MapView mapView;
    private String addressName;
    private String companyName;
    private String addressLat;
    private String addressLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.cbu_detail_map_activity);
        // Returning here skips every view lookup, so mapView stays null for the rest of this
        // instance.
        if (!checkDataFromIntent()) {
            finish();
            return;
        }
        root = (ViewGroup) findViewById(R.id.root_container);
        mapView = (MapView) findViewById(R.id.map_view);
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle(title);
        // Hands the saved state to the map view; resume, pause and destroy are forwarded the same
        // way below.
        mapView.onCreate(savedInstanceState);
        AMap mMap = mapView.getMap();
        mMap.setTrafficEnabled(false);
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mMap.setInfoWindowAdapter(new InfoWindow(this));
        // Coordinates arrive as strings, e.g. "30.27" becomes 30.27; only empty values are
        // rejected earlier, so text that is not a number makes parseDouble throw here.
        LatLng ll = new LatLng(Double.parseDouble(addressLat), Double.parseDouble(addressLng));
        Marker m = mMap.addMarker(new MarkerOptions().
                position(ll)
                .title(companyName).
                snippet(addressName)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_icon)));
        // Opens the info window at once, so the InfoWindow view shows without a tap.
        m.showInfoWindow();
        mMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Uses the marker's title (the company name) and position, with root as the parent
                // view for the popup.
                OpenMapUtil.openMapPopupWindow(MapActivity.this,root,marker.getTitle(),marker.getPosition().latitude,marker.getPosition().longitude);
            }
        });
        // changeLatLng only moves the center; the zoom level is left as it is.
        mMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
	}

    /**
     * title and addressName both take the "addressName" extra. Returns false only when lat or lng
     * is null or empty; the name extras may be null.
     */
    private boolean checkDataFromIntent() {
        title = addressName = getIntent().getStringExtra("addressName");
        companyName = getIntent().getStringExtra("companyName");
        addressLat = getIntent().getStringExtra("lat");
        addressLng = getIntent().getStringExtra("lng");
        if (TextUtils.isEmpty(addressLat) || TextUtils.isEmpty(addressLng)) {
            return false;
        }
        return true;
    }

	@Override
	protected void onResume(){
		super.onResume();
		mapView.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapView is null when onCreate returned early.
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	protected void onPause(){
        super.onPause();
        mapView.onPause();
	}

    private static class InfoWindow implements AMap.InfoWindowAdapter {
        private final Context context;

        public InfoWindow(Context context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Inflates a fresh view on each call and fills it with the marker's title and snippet,
            // the company name and the address.
            View popup = LayoutInflater.from(context).inflate(R.layout.cbu_detail_map_info_window, null, false);
            TextView title = (TextView) popup.findViewById(R.id.title);
            TextView snippet = (TextView) popup.findViewById(R.id.desc);
            title.setText(marker.getTitle());
            snippet.setText(marker.getSnippet());
            return popup;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow already returns the whole window, so no separate contents view is
            // given.
            return null;
        }

    }
}
