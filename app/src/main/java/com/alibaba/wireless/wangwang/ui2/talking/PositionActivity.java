/*
 * Shows a map centred on a position handed in through the latitude and longitude intent extras,
 * with a marker and its info window open, and lets the user jump to their own position. The
 * activity is also the map's location source: enabling my-location makes the map call activate,
 * which starts a location client whose results reach onLocationChanged. A successful fix is kept
 * for the locate button, and the blue dot is fed only once that button has been tapped. Activity
 * lifecycle calls are passed on to the MapView, and onPause also stops the location client.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PositionActivity extends WWBaseActivity implements AMapLocationListener, LocationSource {

    private MapView mapView;
    private AlibabaTitleBarView titleView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClientSingle;
    private ImageView locateBtn;
    /**
     * Last successful fix; null until the first one arrives.
     */
    private AMapLocation aLocation;
    /**
     * Set by the first tap on the locate button and never cleared.
     */
    private boolean isShowMyPosition;
    private Marker locationMarker;

    static {
        ReportUtil.addClassCallTime(-297253349);
        ReportUtil.addClassCallTime(2144721979);
        ReportUtil.addClassCallTime(720605315);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_position_layout);

        // Missing extras default to 0, so the map then shows latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);

        // initViews must come first: it assigns mapView and calls its onCreate, which initMap
        // needs to get the map.
        initViews(savedInstanceState);
        initMap();
        LatLng latLng = new LatLng(latitude,longitude);
        // Zoom 18 here replaces the zoom 15 that initMap set.
        changeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 30)), null);

        // Anchor 0.5, 1.0 puts the bottom centre of the icon on the coordinate.
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.wave_icon_location_1))
                .position(new LatLng(latitude,longitude)));
        locationMarker.showInfoWindow();

        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the null check, so a tap before the first fix still lets
                // that fix show on the map when it arrives.
                isShowMyPosition = true;
                if (aLocation == null) {
                    return;
                }
                // changeLatLng moves only the centre and keeps the current zoom.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(),aLocation.getLongitude())));
            }
        });
    }

    private void initMap() {
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.wave_icon_location_2));
        myLocationStyle.strokeColor(Color.BLACK);
        // Alpha 38 of 255 makes the accuracy circle about 15 percent opaque.
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));
        // A stroke width of 0 means the black stroke colour is not drawn.
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // With this activity as source and my-location on, the map calls activate and deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        // The built-in locate button is off; locateBtn takes its place.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    private void initViews(Bundle savedInstanceState) {
        titleView = (AlibabaTitleBarView) findViewById(R.id.wave_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");

        //右上角菜单
        titleView.clearMoreMenu();
        titleView.addMoreModel(new MenuInfo("首页", R.drawable.v6_titleview_icon_home, 0,
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int type) {
                        Intent intent = new Intent(
                                "android.alibaba.action.home");
                        // The home intent is resolved only inside this app's package.
                        intent.setPackage(AppUtil.getPackageName());
                        intent.putExtra("tag_skip", "tag_skip_home");
                        startActivity(intent);
                    }

                }));

        mapView = (MapView) findViewById(R.id.wave_map);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        locateBtn = (ImageView) findViewById(R.id.wave_locate);
    }


    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.moveCamera(update);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // A client is created only when none exists, so a repeated activate reuses the running one
        // and only swaps the listener.
        mListener = listener;
        if (mlocationClientSingle == null) {
            mlocationClientSingle = LocateManager.getInstance(this).createOnceAMapLocationClient();
            mlocationClientSingle.setLocationListener(this);
            mlocationClientSingle.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the client to null lets the next activate build a fresh one.
        mListener = null;
        if (mlocationClientSingle != null) {
            mlocationClientSingle.onDestroy();
        }
        mlocationClientSingle = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while the screen is paused.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with a non-zero error code is dropped and the previous one is kept.
        if (aMapLocation != null && aMapLocation.getErrorCode() != 0) {
            return;
        }
        aLocation = aMapLocation;
        // A successful fix is stored, so the locate button can use it. It is forwarded to the map
        // only after the user has tapped locate.
        if (isShowMyPosition && mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }
    }
}
