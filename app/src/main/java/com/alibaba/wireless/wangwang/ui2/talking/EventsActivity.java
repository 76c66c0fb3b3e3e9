/*
 * Map screen where the user picks a location to send back: the map center is reverse geocoded,
 * nearby points of interest are listed, and the chosen coordinates and address are returned to the
 * caller. setUpMap registers the activity as the map's location source and camera listener. Each
 * camera stop runs getAddress, whose onRegeocodeSearched answer chains doSearchQuery, and
 * onPoiSearched then fills the list. currentLatLonPoint and currentAddr hold the shared selection
 * read by the send button and the search entry. The flags isClickAdd and onCameraChangeFinish keep
 * a list tap from triggering a fresh address lookup when its camera move ends.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends WWBaseActivity implements
        LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "EventsActivity";
    private MapView mapView;
    private AMap aMap;// 地图对象
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private AMapLocation aLocation;// 地图位置对象
    private ImageView locateBtn;
    private TextView mSendPositionBtn;
    private LatLonPoint currentLatLonPoint;
    private String currentAddr;
    private PositionModel currentPositionModel;
    private GeocodeSearch geocoderSearch;
    /**
     * Starts true so the first list tap is accepted; a tap clears it and onCameraChangeFinish sets
     * it again, so taps made while the camera is animating are ignored.
     */
    private boolean onCameraChangeFinish = true;
    private PoiSearch.Query query;// Poi查询条件类
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch poiSearch;// POI搜索
    private PIORecyclerView recyclerView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;
    private AlibabaTitleBarView titleView;
    /**
     * True between a list tap and the end of its camera move; tells onCameraChangeFinish to skip
     * reverse geocoding once, so the tapped item's name stays as currentAddr.
     */
    private boolean isClickAdd;
    /**
     * Request code for the search screen; in onActivityResult only a result code equal to
     * RESPOND_CODE_SUCCESS moves the map.
     */
    public static final int REQUEES_CODE = 16;
    public static final int RESPOND_CODE_SUCCESS = 1;
    public static final int RESPOND_CODE_Fail = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // totalTime stays open until a POI search with rCode 0 reaches onPoiSearched, while
        // onCreateInitTime closes in onResume.
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "totalTime");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_events_layout);
        initViews(savedInstanceState);
        initListeners();
    }

    private void initViews(Bundle savedInstanceState) {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");
        frameLayout = (FrameLayout) findViewById(R.id.wave_search_layout);
        progressBar = (ProgressBar) findViewById(R.id.wave_events_progress_bar);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView is given the activity's create, resume, pause, save and destroy calls, which
        // is why each lifecycle override below forwards to it.
        mapView.onCreate(savedInstanceState);
        locateBtn = (ImageView) findViewById(R.id.wave_locate);
        mSendPositionBtn = (TextView) findViewById(R.id.wave_send_position_btn);
        // setUpMap needs aMap, so it only runs right after the map has been obtained.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        recyclerView = (PIORecyclerView) findViewById(R.id.wave_pio_recyclerview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "onCreateInitTime");
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while paused; deactivate nulls the manager so a later activate
        // builds a new one.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.wave_icon_location_2));
        myLocationStyle.strokeColor(Color.BLACK);
        // The accuracy circle is filled blue at alpha 38 of 255, about 15% opaque, and shows no
        // outline because the stroke width is 0.
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));
        myLocationStyle.strokeWidth(0f);
        com.amap.api.maps2d.UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        // Zoom 15 is the starting zoom; later camera moves change only the center.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // 设置定位监听
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // Hides the map's built-in locate button, since locateBtn takes its place.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (com.amap.api.services.core.AMapException e) {
            Log.e(TAG, "geocoderSearch initial error, " + e.getMessage());
        }
    }


    private void initListeners() {
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 尚未定位成功时忽略点击
                if (aLocation == null) {
                    return;
                }
                // Only the center changes, so the current zoom is kept; the resulting camera stop
                // reverse geocodes the device position.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
            }
        });

        mSendPositionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Nothing is returned until a point exists; it is set by the first camera stop or
                // by a list tap.
                if (currentLatLonPoint == null) {
                    return;
                }
                // currentAddr is either the geocoded formatted address or the name of the tapped
                // list item.
                intent.putExtra("lng", currentLatLonPoint.getLongitude());
                intent.putExtra("lat", currentLatLonPoint.getLatitude());
                intent.putExtra("currentAddr", currentAddr);
                setResult(3001, intent);
                finish();
            }
        });

        recyclerView.setOnItemClickListener(new PIOCallback() {
            @Override
            public void onClick(PositionModel model) {
                // Ignores taps while the camera animation of a previous tap is still running.
                if (onCameraChangeFinish) {
                    isClickAdd = true;
                    // Replaces the shared point instead of mutating it. This means a
                    // reverse geocode still in flight for the old point will fail its coordinate
                    // check.
                    currentLatLonPoint = new LatLonPoint(model.getmLatitude(), model.getmLongitude());
                    currentAddr = model.getName();
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng
                            (new LatLng(currentLatLonPoint.getLatitude(), currentLatLonPoint.getLongitude())));
                    onCameraChangeFinish = false;
                }
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search opens around the current center, so it is skipped until the first
                // camera stop has set one.
                if (currentLatLonPoint == null) {
                    return;
                }
                WWNavUtil.goSearchPositionActivity(EventsActivity.this,
                        currentLatLonPoint.getLatitude(), currentLatLonPoint.getLongitude(), REQUEES_CODE);
            }
        });
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The manager is created once per activation; deactivate clears it so the next activate
        // starts fresh updates.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // Requests updates from the lbs provider at most every 2000 ms, or after a move of 10
            // m, delivered to onLocationChanged(AMapLocation).
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A location with a nonzero error code is dropped and the last good aLocation is kept; a
        // null location clears aLocation and is not forwarded.
        if (location != null && location.getErrorCode() != 0) {
            return;
        }
        aLocation = location;
        if (mListener != null && aLocation != null) {
            // Handing the location to the map's listener is what draws the location marker styled
            // in setUpMap.
            mListener.onLocationChanged(aLocation);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Marks the camera idle so list taps are accepted again.
        onCameraChangeFinish = true;
        // Example: dragging the map to a new center geocodes that center and shows the progress
        // bar; after a list tap isClickAdd is true, so this stop only resets it and the tapped
        // point and name stay selected.
        if (!isClickAdd) {
            double latitude = cameraPosition.target.latitude;
            double longitude = cameraPosition.target.longitude;
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            getAddress(latLonPoint);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            isClickAdd = false;
        }

    }

    public void getAddress(LatLonPoint latLonPoint) {
        // Storing the point first makes it the one onRegeocodeSearched expects; any older answer
        // whose point differs is dropped there.
        currentLatLonPoint = latLonPoint;
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "get address info");
        Log.d(TAG, "getAddress Latitude" + latLonPoint.getLatitude() + "Longitude = " + latLonPoint.getLongitude());
        // Asks for the address within 200 m of the point, using AMap's own coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "get address info");
        // rCode 0 is handled as success; any other code leaves the list and the address unchanged.
        if (rCode == 0) {
            String result_addr = "";
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                double lat = result.getRegeocodeQuery().getPoint().getLatitude();
                double log = result.getRegeocodeQuery().getPoint().getLongitude();
                // The query carries the same values that getAddress stored, so an exact match
                // identifies the current request; a later camera stop or list tap replaces
                // currentLatLonPoint, and older answers end here.
                if (lat != currentLatLonPoint.getLatitude() || log != currentLatLonPoint.getLongitude()) {
                    return;
                }
                result_addr = result.getRegeocodeAddress().getFormatAddress();
                currentAddr = result_addr;
                // The geocoded center becomes the first list row, named by its building and
                // described by the formatted address.
                PositionModel model = new PositionModel();
                model.setName(result.getRegeocodeAddress().getBuilding());
                model.setDetail(result.getRegeocodeAddress().getFormatAddress());
                model.setmLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                model.setmLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
                Log.d(TAG, "model.getName = " + model.getName());
                currentPositionModel = model;
                // The POI search is chained here so it runs only for the current point after it
                // has been geocoded.
                doSearchQuery(lat, log);
                Log.v(TAG, "onRegeocodeSearched Latitude = " + lat + "Longitude = " + log);
            }

        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    protected void doSearchQuery(double latitude, double longitude) {
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "search query PIO");
        LatLonPoint latLng = new LatLonPoint(latitude, longitude);
        aMap.setOnMapClickListener(null);
        // Each search restarts at page 0 with a new query object, which onPoiSearched compares
        // with equals to tell current results from stale ones.
        currentPage = 0;
        query = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        query.setLimitDiscount(false);
        query.setLimitGroupbuy(false);


        if (latLng != null) {
            try {
                poiSearch = new PoiSearch(this, query);
            } catch (com.amap.api.services.core.AMapException e) {
                Log.e(TAG, "poiSearch initial error, " + e.getMessage());
                return;
            }
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以latLng点为圆心，其周围20000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(latLng, 20000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The progress bar is hidden for every result, whatever its rCode.
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "search query PIO");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "onDataRenderTime");
        progressBar.setVisibility(View.GONE);
        if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
            Log.d(TAG, result.getPois().get(0).getCityName());
        }

        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // The rows are the geocoded center, marked checked, followed by up to 10 POIs
                    // from page 0; if no POIs come back, the center row is still shown.
                    List<PositionModel> positionModelList = new ArrayList<>();
                    currentPositionModel.setIsChecked(true);
                    positionModelList.add(currentPositionModel);
                    for (PoiItem poiItem : poiItems) {
                        PositionModel positionModel = new PositionModel();
                        positionModel.setName(poiItem.getTitle());
                        positionModel.setDetail(poiItem.getSnippet());
                        positionModel.setmLatitude(poiItem.getLatLonPoint().getLatitude());
                        positionModel.setmLongitude(poiItem.getLatLonPoint().getLongitude());
                        positionModelList.add(positionModel);
                    }

                    recyclerView.setList(positionModelList);
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if ((poiItems != null && poiItems.size() > 0)
                            || suggestionCities == null
                            || suggestionCities.size() <= 0) {

                    }
                }
            }
            // These timers close for any rCode 0 result, including stale ones that rendered
            // nothing.
            AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "totalTime");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItemDetail, int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 moves the camera, and that camera stop then geocodes the returned
        // point; a missing extra reads as 0.
        if (RESPOND_CODE_SUCCESS == resultCode) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0))));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
