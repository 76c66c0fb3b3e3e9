/*
 * Shows a map centred on a destination passed in the launch intent's extras, with a marker whose
 * info window shows the name and address. parseArgs copies the extras into fields during onCreate,
 * and initViews then builds a TextureMapView from those fields, adds the marker and the
 * device-location layer, and wires the location button. Tapping the info window lists whichever of
 * the two known map apps are installed. Choosing one builds a route URI from the current-location
 * strings (origin) and the destination, then starts that app. The lifecycle overrides forward to
 * mMapView, so every path through initViews must assign it.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlibabaOpenLocationActivity extends AppCompatActivity {
    public static final String TAG = AlibabaOpenLocationActivity.class.getSimpleName();

    /**
     * The package names also serve as Item ids, and openMap switches on them, so they must stay
     * compile-time constants.
     */
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String AMAP_MAP_PACKAGE = "com.autonavi.minimap";

    /**
     * Both prefixes end in "?", so query parameters are appended directly with no separator.
     */
    private static final String BAIDU_SCHEME = "baidumap://map/direction?";
    private static final String AMAP_SCHEME = "amapuri://route/plan/?";

    static {
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    private FrameLayout mMapContainer;
    private View myLocationBtn;
    private Bundle args;
    private TextureMapView mMapView;
    /**
     * Overridden by the "scale" extra when it parses as a float. It is used both for the initial
     * camera and by move2MyLocation.
     */
    private float currentZoomLevel = 15f;
    /**
     * -1 means "not provided". initViews compares each coordinate with exactly -1 and skips
     * building the real map if either matches.
     */
    private double mLat = -1;
    private double mLng = -1;
    private String mName;
    private String mAddress;

    /**
     * 当前坐标系的经纬度 来源于RVBridge层
     */
    private String mOriginLat;
    /**
     * Both values stay as the extras' strings and go straight into route URIs. Only
     * move2MyLocation parses them.
     */
    private String mOriginLng;
    /**
     * The app label, sent as src / sourceApplication in route URIs. It stays null if the lookup in
     * parseArgs throws.
     */
    private String mAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.triver_open_location_map_layout);
        // parseArgs must run before initViews, because initViews reads mLat, mLng,
        // currentZoomLevel, mName and mAddress.
        parseArgs();
        initViews();
    }

    private void initViews() {
        mMapContainer = findViewById(R.id.open_location_map_layout);
        myLocationBtn = findViewById(R.id.triver_open_location_mylocation);
        initActionBar();

        // A bare TextureMapView is still created so onResume, onPause and the other forwarders
        // never see a null mMapView. It is not added to the container, so no map is shown.
        if(args == null || args.isEmpty() || mLat == -1 || mLng == -1){
            mMapView = new TextureMapView(this);
            return;
        }

        // The camera is set in the options, so the first frame is already centred on the
        // destination. For example, scale "17" gives zoom 17.
        AMapOptions options = new AMapOptions();
        options.zoomControlsEnabled(false);
        LatLng latLng = new LatLng(mLat, mLng);
        options.camera(new CameraPosition.Builder()
                .target(latLng)
                .zoom(currentZoomLevel)
                .build());

        mMapView = new TextureMapView(this, options);
        // The map view needs its own onCreate before its map is used. Passing null gives it no
        // saved state.
        mMapView.onCreate(null);
        mMapView.getMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                showNaviDlg();
            }
        });

        // Returning true consumes marker taps, so the SDK's default marker-click handling does not
        // run. The info window is opened once, in addCenterMarker.
        mMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        mMapContainer.addView(mMapView);

        // The map view was just added to the container, so the button is raised in its parent's
        // drawing order to stay visible.
        myLocationBtn.bringToFront();
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move2MyLocation();
            }
        });

        // The marker goes on first, then the location layer. Both need the map view already
        // created.
        addCenterMarker(latLng);
        showLocation();
    }

    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("位置");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up button closes the screen. The event still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Animates back to the current location passed from the bridge, at currentZoomLevel. If either
     * string is empty or fails to parse, the camera does not move; parse errors are logged.
     */
    private void move2MyLocation(){
        if (TextUtils.isEmpty(mOriginLat) || TextUtils.isEmpty(mOriginLng)){
            return;
        }

        LatLng latLng = null;
        try {
            latLng = new LatLng(Double.valueOf(mOriginLat), Double.valueOf(mOriginLng));
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        if (latLng != null){
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(currentZoomLevel)
                    .build());
            mMapView.getMap().animateCamera(cameraUpdate);
        }
    }

    /**
     * Turns on the SDK's my-location layer with a custom icon, refreshing every 1000 ms. The
     * ROTATE_NO_CENTER type moves and rotates the dot without recentring the camera, so the view
     * stays on the destination.
     */
    private void showLocation() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.triver_open_location_current_location));
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        AMap aMap = mMapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void showNaviDlg() {
        // The list is rebuilt on every tap, so it reflects the apps installed at that moment.
        final List<Item> mapApplist = getMapAppList();
        final String[] appNameList = getAppNameList(mapApplist);

        // The list is empty when neither package is installed, so a toast is shown instead of an
        // empty dialog.
        if (appNameList.length < 1) {
            TriverToastUtils.showToast(AlibabaOpenLocationActivity.this, "没有找到地图应用");
            return;
        }

        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
        alertBuilder.setItems(appNameList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                // which indexes mapApplist directly, because getAppNameList keeps the list's
                // order.
                openMap(mapApplist.get(which).id);
            }
        });
        android.app.AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a title array parallel to appList, in the same order.
     */
    private String[] getAppNameList(List<Item> appList) {
        String[] strings = new String[appList.size()];

        for (int i = 0; i < appList.size(); i++) {
            strings[i] = appList.get(i).title;
        }

        return strings;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    private void addCenterMarker(LatLng latLng) {

        // The adapter is set before the marker is added, because showInfoWindow asks it for the
        // view. It captures mName and mAddress as they are at this point.
        mMapView.getMap().setInfoWindowAdapter(new MapInfoWindowAdapter(this, mName, mAddress));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.triver_open_location_marker)));
        Marker marker = mMapView.getMap().addMarker(markerOption);
        // addMarker's result is null-checked before the info window is opened.
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void parseArgs() {
        // A missing intent or missing extras give an empty Bundle, so the lookups below need no
        // null checks.
        args =  getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Both keys must be present. For example, latitude "30.27" and longitude "120.15" give
        // mLat 30.27 and mLng 120.15. If latitude parses but longitude throws, mLat is set while
        // mLng stays -1, and the map is skipped.
        if (args.containsKey("longitude") && args.containsKey("latitude")) {
            try {
                mLat = Double.parseDouble(args.getString("latitude"));
                mLng = Double.parseDouble(args.getString("longitude"));
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }

        // A value that does not parse leaves the default zoom of 15.
        if (args.containsKey("scale")){
            try {
                currentZoomLevel =  Float.parseFloat(args.getString("scale"));
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }

        if (args.containsKey("name")){
            mName = args.getString("name");
        }

        if (args.containsKey("address")){
            mAddress = args.getString("address");
        }

        // Both keys are needed. Otherwise both fields stay null, and openAMap sends no source.
        if (args.containsKey("currentLatitude") && args.containsKey("currentLongitude")){
            mOriginLat = args.getString("currentLatitude");
            mOriginLng = args.getString("currentLongitude");
        }

        try {
            // Resolves the app's label through its resource id. A label with no resource id
            // (labelRes 0) makes getString throw, so mAppName stays null.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mAppName = getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Throwable throwable) {
            RVLogger.w(TAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * The AMAP_MAP_PACKAGE app is checked before the BAIDU_MAP_PACKAGE app, and this order sets
     * the order of the dialog entries.
     */
    private List<Item> getMapAppList() {
        List<Item> list = new ArrayList<>();

        if (getPackageInfo(this, AMAP_MAP_PACKAGE) != null) {
            Item amapItem = new Item();
            amapItem.id = AMAP_MAP_PACKAGE;
            amapItem.title = "高德地图";
            list.add(amapItem);
        }
        if (getPackageInfo(this, BAIDU_MAP_PACKAGE) != null) {
            Item baiduItem = new Item();
            baiduItem.id = BAIDU_MAP_PACKAGE;
            baiduItem.title = "百度地图";
            list.add(baiduItem);
        }

        return list;
    }



    /**
     * Dispatches on the Item id. An empty or unknown id does nothing.
     */
    private void openMap(String schemeId) {

        if (TextUtils.isEmpty(schemeId)){
            return;
        }

        switch (schemeId){
            case AMAP_MAP_PACKAGE:
                openAMap();
                break;
            case BAIDU_MAP_PACKAGE:
                openBaiduMap();
                break;
        }

    }

    /**
     * The origin carries a fixed label and the raw current-location strings. mLat and mLng are
     * turned back into text, for example 30.27 becomes "30.27".
     */
    private void openBaiduMap(){
        Intent intent = new Intent();
        intent.setData(baiduDirectionUri(
                new LocationWithName(mOriginLat, mOriginLng, "我的位置"),
                new LocationWithName(String.valueOf(mLat), String.valueOf(mLng), mName)
        ));
        startActivity(intent);
    }

    private Uri baiduDirectionUri(LocationWithName origin, LocationWithName destination) {
        if (destination == null || !destination.isValid()){
            return null;
        }

        // openBaiduMap always gives the origin a non-empty name, so isValid holds even when the
        // current-location strings are null. In that case formatBaidu emits only the name part.
        if (origin.isValid()){
            return Uri.parse(BAIDU_SCHEME + "origin=" + origin.formatBaidu() + "&destination=" +
                    destination.formatBaidu() + "&coord_type=gcj02&src=" + mAppName);
        }else {
            return Uri.parse(BAIDU_SCHEME + "destination=" +
                    destination.formatBaidu() + "&coord_type=gcj02&src=" + mAppName);
        }
    }

    private void openAMap(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the intent to the AMAP_MAP_PACKAGE app.
        intent.setPackage(AMAP_MAP_PACKAGE);

        LocationWithName destination = new LocationWithName(String.valueOf(mLat), String.valueOf(mLng), mName);
        LocationWithName source = null;
        // A source is sent only when both current-location strings are non-empty.
        if (!TextUtils.isEmpty(mOriginLat) && !TextUtils.isEmpty(mOriginLng)){
            source = new LocationWithName(mOriginLat, mOriginLng, "我的位置");
        }
        intent.setData(amapDirectionUri(source, destination));
        startActivity(intent);
    }

    private Uri amapDirectionUri(LocationWithName origin, LocationWithName destination) {
        if (destination == null){
            return null;
        }

        StringBuilder builder = new StringBuilder();

        builder.append(AMAP_SCHEME);
        builder.append("sourceApplication=");
        builder.append(mAppName);

        if (origin != null){
            builder.append("&");
            builder.append(origin.formatAMap(true));
        }

        builder.append("&");
        builder.append(destination.formatAMap(false));
        builder.append("&t=0");

        return Uri.parse(builder.toString());
    }

    /**
     * A point stored as strings exactly as given. It counts as usable when it has both
     * coordinates, or a name.
     */
    private static class LocationWithName {
        private String latitude;
        private String longitude;
        private String name;

        static {
            Dog.watch(446, "com.taobao.android:triver_api_alibaba");
        }

        public LocationWithName(String latitude, String longitude, String name){
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
        }

        private boolean isValid(){
            return (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) || !TextUtils.isEmpty(name);
        }

        /**
         * 百度格式：name:名称|latlng:纬度,经度
         */
        private String formatBaidu(){
            // Only the name is percent-encoded; the coordinates are copied as given. Name only
            // gives "name:A", coordinates only give "latlng:1,2", and both give
            // "name:A|latlng:1,2".
            if (isValid()){
                StringBuilder builder = new StringBuilder();

                if (!TextUtils.isEmpty(name)){
                    builder.append("name:");
                    builder.append(Uri.encode(name));
                }

                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                    if (builder.length() > 0){
                        builder.append("|");
                    }
                    builder.append("latlng:");
                    builder.append(latitude);
                    builder.append(",");
                    builder.append(longitude);
                }

                return builder.toString();
            }else {
                return "";
            }
        }

        private String formatAMap(boolean isSource){
            StringBuilder builder = new StringBuilder();
            // The "s" or "d" prefix turns the same fields into source or destination parameters.
            // Each coordinate pair is followed by dev=0.
            String prefix = isSource ? "s" : "d";

            if (!TextUtils.isEmpty(name)){
                builder.append(prefix);
                builder.append("name=");
                builder.append(Uri.encode(name));
            }

            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                builder.append("&");
                builder.append(prefix);
                builder.append("lat=");
                builder.append(latitude);
                builder.append("&");
                builder.append(prefix);
                builder.append("lon=");
                builder.append(longitude);
                builder.append("&dev=0");
            }

            return builder.toString();
        }
    }

    /**
     * Returns null when the package is not installed. Callers use it only as a presence check.
     */
    private PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return packageInfo;
    }

    /**
     * id holds the package name that openMap switches on, and title is the text shown in the
     * dialog.
     */
    class Item implements Serializable{
        public String id;
        public String title;
    }

    /**
     * getInfoWindow supplies the whole window, inflating a fresh view on each call filled with the
     * captured name and address. getInfoContents returns null.
     */
    public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {

        private String address;
        private String name;
        private Context context;

        public MapInfoWindowAdapter(Context context, String name, String address) {
            this.context = context;
            this.name = name;
            this.address = address;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View infoWindow = LayoutInflater.from(context).inflate(
                    R.layout.triver_open_location_info_window_layout, null);

            TextView nameTv = (TextView) infoWindow.findViewById(R.id.open_location_name);
            nameTv.setText(name);

            TextView addressTv = infoWindow.findViewById(R.id.open_location_address);
            addressTv.setText(address);

            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    }
}
