/*
 * Lets the user pick a point on a map and returns it to the caller with a map screenshot. Enabling
 * the location layer makes the map call activate, which runs a one-shot location fix that draws
 * the blue dot. Each time the camera settles, unless a list tap moved it, the centre is reverse
 * geocoded. A successful geocode builds the checked head row and starts a POI search around the
 * same point, which then fills the list. List taps, the search screen and the locate button only
 * move the camera. The send button captures the map, writes a JPEG to the cache and returns
 * latitude, longitude, currentAddr and the file path.
 */
package com.alibaba.wireless.im.ui.chat.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PIORecyclerView;
import com.alibaba.wireless.wangwang.ui2.talking.PositionSearchActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.component.TBCircularProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity is its own location source, location listener, geocode and POI listener and camera
 * listener; setUpMap, activate and doSearchQuery register it, so every asynchronous answer lands
 * in the callbacks below.
 */
public class MapPositionSendActivity extends WWBaseActivity implements LocationSource, AMapLocationListener,
    PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    private static final String TAG = "EventsActivity";
    //请求码
    public static final int REQUEES_CODE = 0x10;
    // 返回码
    public static final int RESPOND_CODE_Fail = 0;
    /**
     * onActivityResult takes the search screen's extras only for this result code.
     * RESPOND_CODE_Fail is 0, the same value as Activity.RESULT_CANCELED, so a caller cannot tell
     * a failed screenshot from backing out.
     */
    public static final int RESPOND_CODE_SUCCESS = 1;

    private MapView mapView;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards each non-null fix to
     * it so the map can draw the location dot.
     */
    private OnLocationChangedListener mListener;
    /**
     * A new one-shot client is made on each activate; onResume restarts it to get one more fix
     * when the screen returns.
     */
    private AMapLocationClient mAMapLocationClient;
    private AlibabaTitleBarView titleView;
    // 搜索入口
    protected FrameLayout frameLayout;
    // 发送位置按钮
    protected TextView mSendPositionBtn;
    /**
     * Reset to 0 in every doSearchQuery, so only the first result page is ever requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    // POI
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Rebuilt, together with query, on every doSearchQuery; onPoiSearched compares a result's
     * query with the query field so only the newest search fills the list.
     */
    private PoiSearch poiSearch;// POI搜索
    /**
     * Spinner for the geocode-then-POI chain; shown in onCameraChangeFinish and hidden by
     * whichever callback ends the chain.
     */
    private ProgressBar progressBar;
    /**
     * Success code checked by both onRegeocodeSearched and onPoiSearched.
     */
    public static final int GAODE_CODE_SUCCESS = 1000;// 高德返回成功
    /**
     * Point of the latest lookup or list tap; onRegeocodeSearched compares the answer's
     * coordinates with it exactly and drops answers for any other point.
     */
    protected LatLonPoint currentLatLonPoint;
    /**
     * Sent back as the "address" extra; written by a successful geocode, a list tap and a
     * search-screen result, whichever came last.
     */
    protected String currentAddr;
    /**
     * Built by a successful geocode; onPoiSearched marks it checked and puts it first in the list.
     */
    private PositionModel currentPositionModel;
    private PIORecyclerView recyclerView;
    /**
     * Set by a list tap so the settle that tap causes skips the lookup and keeps the list and the
     * tapped name; onCameraChangeFinish clears it again.
     */
    private boolean isClickAdd;
    private TBCircularProgress progress;
    private ImageView mark;
    /**
     * False while a list-tap animation runs; further taps are ignored until the camera settles.
     */
    private boolean onCameraChangeFinish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // totalTime ends in onPoiSearched on a successful code, onCreateInitTime ends in onResume.
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "totalTime");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_events_layout);
        initViews(savedInstanceState);
        initListeners();
    }

    private void initViews(Bundle savedInstanceState) {
        titleView = (AlibabaTitleBarView)findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");

        frameLayout = (FrameLayout)findViewById(R.id.wave_search_layout);
        progressBar = (ProgressBar)findViewById(R.id.wave_events_progress_bar);
        mapView = (MapView)findViewById(R.id.map);
        // MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        // Assigned here because initListeners, which runs after initViews, attaches its click
        // listener.
        locateBtn = (ImageView)findViewById(R.id.wave_locate);
        // Set before setUpMap creates the GeocodeSearch and before any PoiSearch exists, so both
        // use HTTPS.
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTPS);
        mSendPositionBtn = (TextView)findViewById(R.id.wave_send_position_btn);

        // aMap is null on a fresh instance, so setUpMap runs once per activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        recyclerView = (PIORecyclerView)findViewById(R.id.wave_pio_recyclerview);

        progress = (TBCircularProgress)findViewById(R.id.progress);
        progress.setProgressText("");
        mark = (ImageView)findViewById(R.id.mark);

    }

    protected void initListeners() {
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres only on a successful fix; before the first fix, or after a failed one,
                // the tap does nothing. changeLatLng keeps the current zoom.
                if (aMap != null && aLocation != null
                    && aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                        (new LatLng(aLocation.getLatitude(), aLocation.getLongitude()))));
                }
            }
        });

        // 发送位置按钮监听,汇提交地理位置信息
        mSendPositionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a camera target no result is set, so the caller receives the default
                // RESULT_CANCELED.
                if (aMap == null || aMap.getCameraPosition() == null
                    || aMap.getCameraPosition().target == null) {
                    finish();
                } else {
                    // Progress shown and centre mark hidden before capture; neither is restored on
                    // any path because the activity finishes.
                    showProgress();
                    if (mark != null) {
                        mark.setVisibility(View.GONE);
                    }

                    // The one-second wait runs on a pool thread, so the UI thread is not blocked
                    // before the screenshot is requested.
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                                // compareAndSet lets only the first callback write a file and set
                                // a result; any later call returns at once.
                                AtomicBoolean hasCalled = new AtomicBoolean(false);

                                @Override
                                public void onMapScreenShot(Bitmap bitmap) {
                                    if (!hasCalled.compareAndSet(false, true)) {
                                        return;
                                    }
                                    // Each capture gets its own file, named by current
                                    // milliseconds plus ".jpg", in the "map" cache directory.
                                    String path = FileUtil.getDiskCacheDir(MapPositionSendActivity.this,"map");
                                    File file = FileUtil.createSDFile(
                                        new File(path, System.currentTimeMillis() + ".jpg").getAbsolutePath());
                                    // If writing fails, the activity finishes without a
                                    // result path.
                                    try (FileOutputStream fos = new FileOutputStream(file)) {
                                        // JPEG at quality 100; flush runs before
                                        // try-with-resources closes the stream.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.flush();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        setResult(RESPOND_CODE_Fail);
                                        finish();
                                        return;
                                    }
                                    // The view change is posted through UIHandler rather than made
                                    // directly in this callback.
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                        }
                                    });
                                    // Coordinates come from the camera target at capture time, not
                                    // from currentLatLonPoint; the address is whatever currentAddr
                                    // holds now.
                                    LatLng latLon = aMap.getCameraPosition().target;
                                    Intent intent = new Intent();
                                    intent.putExtra("latitude", latLon.latitude);
                                    intent.putExtra("longitude", latLon.longitude);
                                    intent.putExtra("address", currentAddr);
                                    intent.putExtra("pic_url", file.getAbsolutePath());
                                    // RESULT_OK carries four extras: latitude, longitude, address
                                    // and pic_url.
                                    setResult(Activity.RESULT_OK,intent);
                                    finish();
                                }

                                @Override
                                public void onMapScreenShot(Bitmap bitmap, int i) {

                                }
                            });
                        }
                    });
                }
            }
        });

        // 点击附近地理位置列表项，移动地图到该位置
        recyclerView.setOnItemClickListener(new PIOCallback() {
            @Override
            public void onClick(PositionModel position) {
                // Ignores a tap while the previous tap's animation has not settled.
                if (onCameraChangeFinish) {
                    isClickAdd = true;
                    // currentLatLonPoint is set only by getAddress, so a tap before the first
                    // camera settle would hit a null here. The list is only filled after that
                    // point, though.
                    // Replaced, not changed in place, so a geocode still in flight for the old
                    // point fails its coordinate check.
                    currentLatLonPoint = new LatLonPoint(position.getmLatitude(), position.getmLongitude());
                    // The row name becomes the address; for the head row that is the geocoded
                    // building name, not the formatted address.
                    currentAddr = position.getName();
                    aMap.animateCamera(CameraUpdateFactory
                        .changeLatLng((new LatLng(currentLatLonPoint.getLatitude(),
                            currentLatLonPoint.getLongitude()))));
                    // Cleared again by onCameraChangeFinish once this animation settles.
                    onCameraChangeFinish = false;

                }

            }
        });

        // 搜索位置，点击打开搜索界面
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentLatLonPoint is null until the first camera settle. Until then there is
                // no centre to seed the search screen with, so the tap is ignored.
                if (currentLatLonPoint == null) {
                    return;
                }
                // Seeds the search screen with the current centre; its answer comes back in
                // onActivityResult.
                goSearchPositionActivity(MapPositionSendActivity.this,
                    currentLatLonPoint.getLatitude(), currentLatLonPoint.getLongitude(),
                    REQUEES_CODE);
            }
        });
    }

    /**
     * Null check lets this run safely even if initViews has not found the view.
     */
    public void showProgress() {
        if (progress == null) {
            return;
        }
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progress == null) {
            return;
        }
        progress.setVisibility(View.GONE);
    }

    private AMapLocation aLocation;

    private ImageView locateBtn;

    private void setUpMap() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义系统定位小蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
            .fromResource(R.drawable.wave_icon_location_2));
        myLocationStyle.strokeColor(Color.BLACK);
        // Alpha 38 of 255 gives roughly 15 percent opacity for the accuracy circle fill.
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));
        myLocationStyle.strokeWidth(0f);// 精度圈的边框宽度
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置放大缩小按钮是否显示

        aMap.setMyLocationStyle(myLocationStyle);// 设置自定义定位蓝点
        // Starting zoom 15; later camera moves use changeLatLng, which keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置地图可视化等级，等级越高，视图越精细
        // With this as location source, enabling the location layer below is what makes the map
        // call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnCameraChangeListener(this); // 对amap添加移动地图事件监听器
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        //使用自定义控件替代默认定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // If construction throws, geocoderSearch stays null: getAddress sends nothing, no spinner
        // is shown and the list stays empty.
        try {
            // 地址逆向编码
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            com.alibaba.wireless.core.util.Log.e("MapPositionSendActivity", "geocoderSearch initial error, " + e.getMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "onCreateInitTime");
        mapView.onResume();
        // The client exists only after activate; because it is one-shot, this asks for a fresh
        // single fix on each return.
        if (mAMapLocationClient != null){
            mAMapLocationClient.startLocation();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     *	激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A new client is made on every activation and receives this activity as listener before
        // starting.
        mAMapLocationClient = createOnceAMapLocationClient();
        mAMapLocationClient.setLocationListener(this);
        mAMapLocationClient.startLocation();
    }

    public AMapLocationClient createOnceAMapLocationClient() {
        AMapLocationClient locationClient = null;
        try {
             // Construction failure is rethrown unchecked, so the screen fails at once rather than
             // running without location.
             locationClient = new AMapLocationClient(AppBaseUtil.getApplication());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();

        // One fix per startLocation call, with address data and the coordinate cache disabled so
        // each fix is fresh.
        option.setOnceLocation(true); // 获取一次定位
        option.setNeedAddress(true); // 需要返回地址信息
        // Static setter, so the protocol applies to every location client, not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        option.setLocationCacheEnable(false); //关闭坐标缓存
        locationClient.setLocationOption(option); // 设置定位参数
        return locationClient;
    }

    /**
     *	停止定位
     */
    @Override
    public void deactivate() {
        // Called by the map and again by onDestroy; the null check makes a second call harmless.
        mListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }

    /**
     *	定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // For error code 12 a snackbar shows the no-location-access text with an action
            // opening the system location settings.
            if (12 == amapLocation.getErrorCode()){
                final View mView = findViewById(R.id.map_position_layout_container);
                if (mView == null) {
                    return;
                }
                if (mSendPositionBtn == null){
                    return;
                }
                // View.post runs the snackbar on the UI thread, anchored above the send button.
                mSendPositionBtn.post(()-> {
                    Snackbar snackbar = Snackbar.make(mView, R.string.ww_no_map_location_access, Snackbar.LENGTH_LONG);
                    snackbar.setAction("去设置>", v -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                    snackbar.setAnchorView(mSendPositionBtn);
                    snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
                    snackbar.show();
                });
            }
        }
        // Stored even when the fix failed; the locate button checks the error code before using
        // it.
        aLocation = amapLocation;
        if (mListener != null && amapLocation != null) {
            // Only non-null fixes are forwarded, and only while the map keeps the source active.
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }
    }

    /**
     *	 地图位置改变监听
     *
     * @param cameraPosition 地图位置参数
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     *  地图位置改变完毕监听
     * @param cameraPosition 地图位置参数
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reset on every settle, whether from a drag, a list tap, the locate button or a search
        // result.
        onCameraChangeFinish = true;
        // Only a list tap sets isClickAdd, so drags, the locate button and search results all
        // start a new lookup.
        if (!isClickAdd) {
            double latitude = cameraPosition.target.latitude;
            double longitude = cameraPosition.target.longitude;
            getAddress(new LatLonPoint(latitude, longitude));
            // The spinner is hidden in onPoiSearched, or in onRegeocodeSearched when the geocode
            // fails. It is not shown when no geocode service exists.
            if (geocoderSearch != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            isClickAdd = false;
        }

    }

    // ============地址逆向检索========
    private GeocodeSearch geocoderSearch;

    /**
     * 发起逆地理编码查询
     *
     * @param latLonPoint
     *            实体
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Recorded before the query so the stale check in onRegeocodeSearched compares against
        // this point; this happens even when no geocode service exists.
        currentLatLonPoint = latLonPoint;
        // Ended in onRegeocodeSearched.
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "getAccount address info");
        com.alibaba.wireless.core.util.Log.d(TAG, "getAddress Latitude" + latLonPoint.getLatitude()
            + "Longitude = " + latLonPoint.getLongitude());
        // Looks for an address within 200 metres of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
            GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        if (geocoderSearch != null){
            geocoderSearch.getFromLocationAsyn(query);// 异步查询
        }

    }

    /**
     * 逆地理编码回调
     *
     * @param result
     * @param code
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "getAccount address info");
        if (GAODE_CODE_SUCCESS == code) {
            if (result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {

                double latitude = result.getRegeocodeQuery().getPoint()
                    .getLatitude();
                double longitude = result.getRegeocodeQuery().getPoint()
                    .getLongitude();

                // Exact double comparison; an answer for an earlier point returns here without
                // changing the list or currentAddr.
                if (latitude != currentLatLonPoint.getLatitude() ||
                    longitude != currentLatLonPoint.getLongitude()) {
                    return;
                }

                // Overwrites any address set by a list tap or the search screen with the formatted
                // address.
                currentAddr = result.getRegeocodeAddress().getFormatAddress();
                // 逆地址编码成功,根据返回结果构建PositionModel
                PositionModel position = new PositionModel();
                // Head row: the building as name and the formatted address as detail, at the
                // queried coordinates.
                position.setName(result.getRegeocodeAddress().getBuilding()); // 大厦名称
                position.setDetail(result.getRegeocodeAddress()
                    .getFormatAddress()); // 详细地址
                position.setmLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                position.setmLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
                com.alibaba.wireless.core.util.Log.d(TAG, "model.getName = " + position.getName());
                currentPositionModel = position;
                // 获取到周围建筑物信息
                doSearchQuery(latitude, longitude);
                com.alibaba.wireless.core.util.Log.v(TAG, "onRegeocodeSearched Latitude = "
                    + latitude + "Longitude = " + longitude);
            } else {
                // A failed or empty geocode hides the spinner and leaves the old list in place.
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 地理编码回调
     *
     * @param geocodeResult geocode返回的结果
     * @param code 返回码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }

    //=============POI检索========
    /**
     * 开始进行poi搜索
     *
     * @param latitude
     * @param longitude
     */
    protected void doSearchQuery(double latitude, double longitude) {
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "search query PIO");
        LatLonPoint lp = new LatLonPoint(latitude, longitude);
        // Clears any map click listener before each search.
        aMap.setOnMapClickListener(null);
        currentPage = 0;
        // No keyword, type or city is given; the bound below alone limits the results.
        query = new PoiSearch.Query("", "", "");// 第一参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // Ten items per page, so the list shows at most eleven rows with the head row.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // A 20000-metre circle around the geocoded point, with results sorted by distance.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 20000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (AMapException e) {
            com.alibaba.wireless.core.util.Log.e("MapPositionSendActivity", "PoiSearch initial error, " + e.getMessage());
        }
    }

    /**
     * POI查询回调返回poiItem列表数据
     *
     * @param result
     * @param code
     */
    @Override
    public void onPoiSearched(PoiResult result, int code) {
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "search query PIO");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "onDataRenderTime");
        // Hidden on every POI answer, successful or not, ending the chain started in
        // onCameraChangeFinish.
        progressBar.setVisibility(View.GONE);
        if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
            com.alibaba.wireless.core.util.Log.d(TAG, result.getPois().get(0).getCityName());
        }
        if (GAODE_CODE_SUCCESS == code) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // An answer for an older query is ignored, so a slow search cannot overwrite a
                // newer list.
                if (result.getQuery().equals(query)) { // 是否是同一条
                    List<PoiItem> poiItems = result.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    List<PositionModel> models = new ArrayList<PositionModel>();
                    // currentPositionModel is set just before doSearchQuery in
                    // onRegeocodeSearched, so it exists whenever a matching result arrives here.
                    currentPositionModel.setIsChecked(true);
                    models.add(currentPositionModel); //放最前面的默认选中的定位结果
                    for (PoiItem item : poiItems) {
                        PositionModel model = new PositionModel();
                        model.setName(item.getTitle());
                        model.setDetail(item.getSnippet());
                        model.setmLatitude(item.getLatLonPoint().getLatitude());
                        model.setmLongitude(item.getLatLonPoint().getLongitude());
                        models.add(model);
                    }

                    // Replaces the whole list; the head row starts checked and the rows built from
                    // POIs start unchecked.
                    recyclerView.setList(models);

                    if (poiItems != null && poiItems.size() > 0) {

                    } else if (suggestionCities != null) {
                        suggestionCities.size();
                    }
                }
            }
            // Both timers end only for a successful code.
            AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "totalTime");
        }
    }

    /**
     * 单个poi查询回调
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }

    // 处理搜索页面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESPOND_CODE_SUCCESS is handled, whatever the request code; any other result leaves
        // the map unchanged.
        if (RESPOND_CODE_SUCCESS == resultCode) {
            if (data != null) {
                // Missing extras read as 0. Because isClickAdd is false, the settle after this
                // animation geocodes the new centre and then replaces currentAddr with the
                // formatted address.
                currentLatLonPoint.setLatitude(data.getDoubleExtra("latitude", 0));
                currentLatLonPoint.setLongitude(data.getDoubleExtra("longitude", 0));
                currentAddr = data.getStringExtra("addressName");
                aMap.animateCamera(CameraUpdateFactory
                    .changeLatLng((new LatLng(data.getDoubleExtra("latitude", 0), data
                        .getDoubleExtra("longitude", 0)))));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client before the map view is destroyed.
        deactivate();
        mapView.onDestroy();

    }

    /**
     * 启动搜索界面
     *
     * @param context
     *            上下文
     */
    public static void goSearchPositionActivity(Activity context,double latitude,double longitude, int requestCode) {
        // A null context is ignored and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PositionSearchActivity.class);
        intent.putExtra("latitude",latitude);
        intent.putExtra("longitude",longitude);
        // Restricts the intent to this app's package.
        intent.setPackage(AppUtil.getPackageName());
        context.startActivityForResult(intent, requestCode);
    }

}
