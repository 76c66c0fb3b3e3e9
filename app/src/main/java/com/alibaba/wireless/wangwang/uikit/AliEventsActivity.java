/*
 * Map screen for picking a location and sending it as a geo message into an IM conversation. When
 * the map camera stops after a move that did not come from a list tap, the target point is reverse
 * geocoded. A matching result becomes the checked first row and seeds a nearby POI search, whose
 * results fill the list below that row. Tapping a row moves the camera without geocoding again,
 * the search box returns a point through onActivityResult, and the send button posts
 * currentLatLonPoint with currentAddr. Click listeners are attached only after the coarse location
 * permission is granted.
 */
package com.alibaba.wireless.wangwang.uikit;

import com.amap.api.services.core.AMapException;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PIORecyclerView;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AliEventsActivity extends WWBaseActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {

    private static final String TAG = "EventsActivity";
    /**
     * Address text sent with the geo message; set from a tapped row's name, the search screen's
     * addressName, or the reverse geocode's formatted address, whichever came last.
     */
    protected String currentAddr;
    /**
     * Point the send button uses and that geocode results are matched against; null until the
     * first camera stop calls getAddress, and the send and search clicks do nothing while it is
     * null.
     */
    protected LatLonPoint currentLatLonPoint;
    /**
     * Set by a list tap so that the next onCameraChangeFinish skips reverse geocoding and keeps
     * the list; that callback clears it again.
     */
    private boolean isClickAdd;
    protected FrameLayout frameLayout;
    private ProgressBar progressBar;

    private AMap aMap;
    private MapView mapView;
    private PIORecyclerView recyclerView;
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient mAMapLocationClient;
    private OnLocationChangedListener mListener;
    private AMapLocation aLocation;
    private AlibabaTitleBarView titleView;

    private ImageView locateBtn;
    protected TextView mSendPositionBtn;
    private String loginId;
    /**
     * Row built from the latest matching reverse geocode; onPoiSearched puts it first and marks it
     * checked.
     */
    private PositionModel currentPositionModel;
    private PoiSearch poiSearch;
    /**
     * Latest POI query; onPoiSearched ignores results whose query is not equal to it, so answers
     * for an earlier camera position do not overwrite the list.
     */
    private PoiSearch.Query query;

    /**
     * onRegeocodeSearched and onPoiSearched treat only this code as success.
     */
    public static final int GAODE_CODE_SUCCESS = 1000;

    /**
     * Request code passed to the search screen; onActivityResult checks the result code, not this
     * value.
     */
    public static final int REQUEES_CODE = 16;

    /**
     * Result code from the search screen that makes onActivityResult take over its point and
     * address.
     */
    public static final int RESPOND_CODE_SUCCESS = 1;

    public static final int RESPOND_CODE_Fail = 0;

    private int currentPage = 0; // 当前页面，从0开始计数
    /**
     * False while a camera animation started by a list tap is running; further taps are ignored
     * until onCameraChangeFinish sets it back.
     */
    private boolean onCameraChangeFinish = true;

    static {
        ReportUtil.addClassCallTime(1311129376);
        ReportUtil.addClassCallTime(2144721979);
        ReportUtil.addClassCallTime(720605315);
        ReportUtil.addClassCallTime(-94766366);
        ReportUtil.addClassCallTime(22858232);
        ReportUtil.addClassCallTime(1627716358);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // totalTime ends after a successful POI result, and onCreateInitTime ends in onResume.
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "totalTime");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_events_layout);
        // initViews builds the map and its location layer before the permission check; the click
        // listeners come later, from the granted task.
        initViews(savedInstanceState);
        checkLocatePermission();
    }

    private void initViews(Bundle savedBundle) {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");

        frameLayout = (FrameLayout) findViewById(R.id.wave_search_layout);
        progressBar = (ProgressBar) findViewById(R.id.wave_events_progress_bar);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets onCreate with the saved state before getMap is called; onResume,
        // onPause, onSaveInstanceState and onDestroy forward the rest of the lifecycle to it.
        mapView.onCreate(savedBundle);
        locateBtn = (ImageView) findViewById(R.id.wave_locate);
        // Switches AMap search services to HTTPS before the geocode and POI searches are created.
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTPS);
        mSendPositionBtn = (TextView) findViewById(R.id.wave_send_position_btn);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        recyclerView = (PIORecyclerView) findViewById(R.id.wave_pio_recyclerview);
        // Account whose IM kit sends the message; falls back to the logged-in user when the intent
        // carries none.
        loginId = getIntent().getStringExtra("loginId");
        if (TextUtils.isEmpty(loginId)) {
            loginId = com.alibaba.wireless.user.LoginStorage.getInstance().getLoginId();
        }
    }

    /**
     * 初始化各控件的监听
     */
    protected void initListeners() {
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No location fix has arrived yet, so there is nothing to recenter on.
                if (aLocation == null) {
                    return;
                }
                // Moving the camera here leads to onCameraChangeFinish, which geocodes the user's
                // own position and refreshes the list.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));

            }
        });

        mSendPositionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a conversation id, an account for loginId, or a chosen point, the click
                // does nothing and the screen stays open.
                String conversationId = getIntent().getStringExtra("conversationId");
                if (!TextUtils.isEmpty(conversationId)) {
                    WWAccount account = MultiAccountServiceManager.getInstance().getAccount(loginId);
                    if (null != account && null != currentLatLonPoint) {
                        YWConversation conversation = account.getYWIMKit().getConversationService().getConversationByConversationId(conversationId);
                        YWMessage message = YWMessageChannel.createGeoMessage(currentLatLonPoint.getLatitude(),
                                currentLatLonPoint.getLongitude(), currentAddr);
                        conversation.getMessageSender().sendMessage(message, 120, null);
                        finish();
                    }
                }
            }
        });

        recyclerView.setOnItemClickListener(new PIOCallback() {

            @Override
            public void onClick(PositionModel positionModel) {
                // A tap that comes while a tap-started animation is still running is dropped.
                if (onCameraChangeFinish) {
                    isClickAdd = true;
                    // Replaced, not changed in place, so a geocode still in flight for the old
                    // point fails its coordinate check.
                    currentLatLonPoint = new LatLonPoint(positionModel.getmLatitude(), positionModel.getmLongitude());
                    // The row's name, not its detail, becomes the address that is sent.
                    currentAddr = positionModel.getName();
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLatLonPoint.getLatitude(), currentLatLonPoint.getLongitude())));
                    onCameraChangeFinish = false;

                }
            }
        });


        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLatLonPoint == null) {
                    return;
                }
                // Opens the search screen centered on the current point; its answer comes back
                // through onActivityResult.
                WWNavUtil.goSearchPositionActivity(AliEventsActivity.this, currentLatLonPoint.getLatitude(), currentLatLonPoint.getLongitude(), REQUEES_CODE);
            }
        });



    }

    /**
     * 检查定位权限
     */
    private void checkLocatePermission() {

        // Only coarse location is requested, and listeners are attached only in the granted
        // branch, so without the permission none of the buttons or rows respond.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .setDescStr("“手机阿里”需要获取您的位置信息")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                initListeners();

            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                // When Android would still show a rationale, the user is told and the screen
                // closes on the handler's thread; otherwise the user is sent to the app's
                // permission settings.
                if (PermissionHelper.shouldShowRequestPermissionRationale(AliEventsActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("缺少必要权限");
                            AliEventsActivity.this.finish();
                        }
                    });
                } else {
                    PermissionHelper.requestPermissionViaSettingScreen(AliEventsActivity.this, "未取得您的位置使用权限。请在应用权限设置中打开权限。", true);
                }
            }
        }).execute();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.wave_icon_location_2));
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        // Fixed zoom level 15; later camera moves through changeLatLng change only the center.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // Together with setMyLocationEnabled(true) below, this makes the map call activate, which
        // starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // If GeocodeSearch cannot be built, the error is only logged.
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            Log.e("AliEventsActivity", "geocoderSearch initial error, " + e.getMessage());
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "onCreateInitTime");
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location while paused; deactivate releases the client and drops the map's
        // listener.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes with a nonzero error code are dropped, and the previous aLocation is kept.
        if (amapLocation != null && amapLocation.getErrorCode() != 0) {
            return;
        }
        this.aLocation = amapLocation;
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;

        // The client comes from LocateManager's createOnceAMapLocationClient and reports to
        // onLocationChanged.
        mAMapLocationClient = LocateManager.getInstance(this).createOnceAMapLocationClient();
        mAMapLocationClient.setLocationListener(this);
        mAMapLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener stops onLocationChanged from moving the blue dot, and nulling the
        // client lets activate build a new one.
        mListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Any camera stop ends the tap guard, whichever move caused it.
        onCameraChangeFinish = true;
        // For example, a drag to (30.1, 120.2) reverse geocodes that point and shows the progress
        // bar until onPoiSearched, while a tap-started move only clears isClickAdd.
        if (!isClickAdd) {
            double mCurrentlatitude = cameraPosition.target.latitude;
            double mCurrentlongitude = cameraPosition.target.longitude;
            getAddress(new LatLonPoint(mCurrentlatitude, mCurrentlongitude));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            isClickAdd = false;
        }

    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "getAccount address info");
        if (rCode == GAODE_CODE_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                // The query's point is compared by exact value with currentLatLonPoint; a later
                // getAddress call or a list tap replaces that point, so results for an earlier
                // point are skipped.
                double latitude = result.getRegeocodeQuery().getPoint().getLatitude();
                double longitude = result.getRegeocodeQuery().getPoint().getLongitude();
                if (latitude == currentLatLonPoint.getLatitude() && longitude == currentLatLonPoint.getLongitude()) {
                    currentAddr  = result.getRegeocodeAddress().getFormatAddress();
                    PositionModel model = new PositionModel();
                    // The building name becomes the row title and the formatted address its
                    // detail.
                    model.setName(result.getRegeocodeAddress().getBuilding());
                    model.setDetail(result.getRegeocodeAddress().getFormatAddress());
                    model.setmLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                    model.setmLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
                    Log.d(TAG, "model.getName = " + model.getName());
                    currentPositionModel = model;
                    // 在这里开始根据经纬度搜索附近的地点
                    doSearchQuery(latitude, longitude);
                    Log.v(TAG, "onRegeocodeSearched Latitude = " + latitude + "Longitude = " + longitude);

                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    /**
     * Starts a keyword-less, paged POI search around the given point; results arrive in
     * onPoiSearched.
     */
    protected void doSearchQuery(double mPoiSearchLatitude, double mPoiSearchlongitude) {
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "search query PIO");
        LatLonPoint mSearchLatlonPoint = new LatLonPoint(mPoiSearchLatitude, mPoiSearchlongitude);
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        // Each new search restarts from page 0; at 10 items per page the list holds at most 11
        // rows, counting the geocoded row.
        currentPage = 0;
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以该点为圆心，其周围20000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(mSearchLatlonPoint, 20000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (AMapException e) {
            Log.e("AliEventsActivity", "PoiSearch initial error, " + e.getMessage());
        }
    }

    /**
     * 返回查询结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "search query PIO");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "onDataRenderTime");
        // The progress bar is hidden for every result, including failures and stale ones.
        progressBar.setVisibility(View.GONE);

        if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
            Log.d(TAG, result.getPois().get(0).getCityName());
        }
        if (rCode == GAODE_CODE_SUCCESS) {
            if (result != null && result.getQuery() != null) { // 搜索poi的结果
                if (result.getQuery().equals(query)) { // 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<PositionModel> models = new ArrayList<>();
                    // The row from the geocode that started this search is reused at the top and
                    // marked checked.
                    currentPositionModel.setIsChecked(true);
                    models.add(currentPositionModel);
                    for (PoiItem item : poiItems) {
                        PositionModel model = new PositionModel();
                        model.setName(item.getTitle());
                        model.setDetail(item.getSnippet());
                        model.setmLatitude(item.getLatLonPoint().getLatitude());
                        model.setmLongitude(item.getLatLonPoint().getLongitude());
                        models.add(model);
                    }
                    // Replaces the whole list rather than appending to it.
                    recyclerView.setList(models);
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字附近的市建议

                    if (poiItems != null && poiItems.size() > 0) {
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    } else {
                    }
                }
            }
            // These timers end on a success code even when the result was stale and the list was
            // left unchanged.
            AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "PageWWtalkingMap", "totalTime");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }


    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Stored before the asynchronous query so that onRegeocodeSearched can tell whether its
        // result is still current.
        currentLatLonPoint = latLonPoint;
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingMap", "getAccount address info");
        Log.d(TAG, "getAddress Latitude" + latLonPoint.getLatitude() + "Longitude = " + latLonPoint.getLongitude());
        // Searches within 200 metres of the point, which is given in AMap's own coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; missing extras read as 0. The camera animation then
        // triggers onCameraChangeFinish, which geocodes the new center and, on a match, replaces
        // currentAddr with the formatted address.
        if (RESPOND_CODE_SUCCESS == resultCode) {
            if (data != null) {
                currentLatLonPoint.setLatitude(data.getDoubleExtra("latitude", 0));
                currentLatLonPoint.setLongitude(data.getDoubleExtra("longitude", 0));
                currentAddr = data.getStringExtra("addressName");
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0))));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
