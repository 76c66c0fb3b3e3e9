/*
 * Presents a map screen that either shows a location passed in the launch intent or lets the user
 * pick one and send it back. onCreate must run first. It reads mode and coordinates from the
 * intent URI, configures the map and adds the marker that later callbacks use. In select mode the
 * map drives location through activate and deactivate, and camera moves keep the latest centre in
 * two fields. Each finished move starts a background reverse geocode that is applied only if no
 * newer move has started. Sending captures the map, saves it as a JPEG in the disk cache and
 * returns coordinates, address and file path as the activity result.
 */
package com.alibaba.wireless.im.ui.chat.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GeoPresenter implements LocationSource,
        AMapLocationListener,
        AMap.OnCameraChangeListener {

    public static final int VIEW_MODE = 0;
    public static final int SELECT_MODE = 1;
    public static final String MODE = "mode";
    private static final int DEFAULT_ZOOM = 18;
    private static final String TAG = "GeoPresenter";

    // 回掉view的函数
    public interface View {
        Intent getIntent();

        Context getContext();

        Resources getResources();

        void hideProgress();

        void finish();

        void setTitle(String title);

        void setResult(int resultCode, Intent data);

        /**
         * onCreate uses the returned map without a null check, so it must be available by then.
         */
        AMap getMap();

        ViewGroup getMapView();

        void showFindLocationDialog();

        void hideFindLocationDialog();

        void showSendBtn();

        void showProgress();

        void showMyLocationBtn();
    }

    // 地图和location相关方法
    private OnLocationChangedListener mListener;

    /**
     * Assigned in setUpMap; every method that uses it assumes onCreate has already run.
     */
    private AMap aMap;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    private MarkerOptions markerOption;
    private Marker marker;

    private GeocodeSearch geocoder = null;// 使用GeocodeSearch类进行坐标位置查询
    /**
     * Raised on the main thread for each finished camera move; a geocode result is applied only if
     * its number is still the current one.
     */
    private final AtomicInteger mGeocodeSeq = new AtomicInteger();

    // 地图位置缓存
    private boolean isInit = false;
    private View mView;
    /**
     * Stays VIEW_MODE when the intent has no usable mode parameter.
     */
    private int mode = VIEW_MODE;
    /**
     * Defaults used until the intent, in view mode, or camera moves replace them; the same
     * starting values back the my-location fields until a fix arrives.
     */
    private double mCameraLatitude = 39.915085;
    private double mCameraLongitude = 116.368324;
    /**
     * Holds the address returned with the result: the intent's value in view mode, or the latest
     * applied geocode result in select mode.
     */
    private String mCameraAddress = "未知位置";
    private double myLocationLatitude = 39.915085;
    private double myLocationLongitude = 116.368324;


    public GeoPresenter (View view) {
        mView = view;
    }

    public void onCreate () {
        try {
            // If construction fails, geocoder stays null and select mode never looks up addresses,
            // so the address keeps its default.
            geocoder = new GeocodeSearch(mView.getContext());
        } catch (AMapException e) {
            Log.e(TAG, "GeocodeSearch initial error, " + e.getMessage());
        }

        // Order matters: the title, map setup and marker all branch on the mode and coordinates
        // parsed here.
        parseIntent();

        initTilte();

        setUpMap();

        addMarker();
    }

    private void parseIntent () {
        Intent intent = mView.getIntent();
        if (intent != null && intent.getData() != null) {
            try {
                Uri uri = Uri.parse(intent.getData().toString());
                // Parsing stops at the first failure and keeps whatever was already set. With only
                // mode=1, the mode is SELECT_MODE and the coordinates stay at their defaults. A
                // missing mode makes parseInt throw, so the mode stays VIEW_MODE. With mode=0 and
                // no latitude, the mode is VIEW_MODE and the coordinates stay at their defaults.
                mode = Integer.parseInt(uri.getQueryParameter(MODE));
                if (mode == VIEW_MODE) {
                    mCameraLatitude = Double.parseDouble(uri.getQueryParameter("latitude"));
                    mCameraLongitude = Double.parseDouble(uri.getQueryParameter("longitude"));
                    // A missing address gives null here, which addMarker replaces with the
                    // fallback text.
                    mCameraAddress = uri.getQueryParameter("address");
                }
            } catch (Exception e) {
                //saftly
            }
        }
    }

    private void initTilte () {
        if (mode == SELECT_MODE) {
            mView.showSendBtn();
            mView.showMyLocationBtn();
        }
        mView.setTitle("位置");
    }

    public void onSendBtnClick () {
        // Ignored until a successful location fix sets isInit in onLocationChanged.
        if (!isInit) return;
        if (aMap != null && aMap.getCameraPosition() != null && aMap.getCameraPosition().target != null) {
            mView.showProgress();
            // The info window is hidden before the capture, and the one-second sleep runs on a
            // pool thread rather than the UI thread.
            if (null != marker) {
                marker.hideInfoWindow();
            }
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                        AtomicBoolean hasCalled = new AtomicBoolean(false);

                        @Override
                        public void onMapScreenShot(Bitmap bitmap, int i) {

                        }

                        @Override
                        public void onMapScreenShot(Bitmap bitmap) {
                            // Makes sure one capture is handled at most once per send.
                            if (!hasCalled.compareAndSet(false, true)) return;
                            // The file name is the current time in milliseconds, so each send
                            // writes a new file.
                            String path = FileUtil.getDiskCacheDir(mView.getContext(), System.currentTimeMillis() + ".jpg");
                            File file = new File(path);
                            boolean saved = false;
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                // If writing fails, no result is delivered and the screen stays
                                // open.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                saved = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (Exception e) {
                                        // A failed close also counts as a failed save, so no
                                        // result is returned for a file that may be incomplete.
                                        saved = false;
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The progress indicator is hidden on the UI thread whether or not the
                            // save worked.
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.hideProgress();
                                }
                            });
                            if (!saved) {
                                return;
                            }

                            // Coordinates come from the camera target at capture time, while the
                            // address is whatever the last applied geocode or the intent left.
                            LatLng latLng = aMap.getCameraPosition().target;
                            Intent intent = new Intent();
                            intent.putExtra("latitude", latLng.latitude);
                            intent.putExtra("longitude", latLng.longitude);
                            intent.putExtra("address", mCameraAddress);
                            intent.putExtra("pic_url", file.getAbsolutePath());
                            mView.setResult(Activity.RESULT_OK, intent);
                            mView.finish();
                        }
                    });
                }
            });
        } else {
            // Without a camera target the screen closes with no result.
            mView.finish();
        }
    }

    private void setUpMap() {
        aMap = mView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Registering this as the location source makes the map call activate and deactivate when
        // the location layer is turned on or off.
        aMap.setLocationSource(this);// 设置定位监听
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(0).radiusFillColor(Color.TRANSPARENT).strokeColor(Color.TRANSPARENT)
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.aliwx_ic_position_blue));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mCameraLatitude, mCameraLongitude)));
        // Starts one level below DEFAULT_ZOOM, that is, at 17.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM-1));
        aMap.setOnCameraChangeListener(this);
        if (mode == VIEW_MODE) {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        } else if (mode == SELECT_MODE) {
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            // The find-location dialog stays up until onLocationChanged hides it, on success or
            // failure.
            mView.showFindLocationDialog();
        }

        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public android.view.View getInfoWindow(Marker marker) {
                // The marker's snippet is the window's whole content, and getInfoContents
                // returning null adds nothing else.
                android.view.View view = LayoutInflater.from(mView.getContext()).inflate(R.layout.location_mark_info, mView.getMapView(), false);
                TextView textView = (TextView) view.findViewById(R.id.content);
                textView.setText(marker.getSnippet());
                return view;
            }

            @Override
            public android.view.View getInfoContents(Marker marker) {
                return null;
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                LocalLog.i(TAG, "setOnMapTouchListener");
                // Relies on the marker created in addMarker, which onCreate calls right after this
                // setup. Any touch makes the marker draggable, and moving in select mode hides the
                // address window.
                GeoPresenter.this.marker.setDraggable(true);
                if (event.getAction() == android.view.MotionEvent.ACTION_MOVE && mode == SELECT_MODE) {
                    marker.hideInfoWindow();
                }
            }
        });
    }

    private void addMarker() {
        markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mView.getResources(), R.drawable.icon_tao_position_orange)));

        marker = aMap.addMarker(markerOption);

        // In view mode the window is shown again below, after the snippet has been set.
        marker.showInfoWindow();
        if (mode == VIEW_MODE) {
            marker.setDraggable(false);
            LatLng latLng = new LatLng(mCameraLatitude, mCameraLongitude);
            marker.setTitle("位置");
            marker.setSnippet(TextUtils.isEmpty(mCameraAddress) ? "未知位置" : mCameraAddress);
            marker.showInfoWindow();
            marker.setPosition(latLng);
        } else if (mode == SELECT_MODE) {
            marker.setDraggable(false);
            // 标记固定在屏幕中心
            marker.setPositionByPixels(DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2);
        }
    }

    public void onDestory () {
        // Unlike deactivate, this keeps the client reference.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is created only when none exists, so a repeat activation without deactivate
        // reuses the current one.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(mView.getContext());
                mLocationOption = new AMapLocationClientOption();
                // Asks for a single fix rather than continuous updates.
                mLocationOption.setOnceLocation(true);
                mLocationOption.setInterval(10000);
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为低功耗定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Cleared so the next activate builds a fresh client.
        mlocationClient = null;
    }

    /**
     * btn -- 回退按钮被点击
     */
    public void onBackBtnClick () {
        mView.finish();
    }

    public void onMyLocationClick () {
        // Moves to the last successful fix, or to the default coordinates before any fix.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLocationLatitude, myLocationLongitude)));
    }

    /**
     * amaplocation -- 定位sdk返回地理位置对象
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LocalLog.i(TAG, "onLocationChanged");
        // Fixes that arrive after deactivate has cleared the listener are dropped.
        if (mListener == null || amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            // Only a successful fix enables sending and updates the stored location; a failed one
            // still hides the dialog.
            isInit = true;
            this.myLocationLatitude = amapLocation.getLatitude();
            this.myLocationLongitude = amapLocation.getLongitude();
        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息
            LocalLog.i(TAG, "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            TBToast.makeText(mView.getContext(), "定位失败,").show();
        }
        mView.hideFindLocationDialog();
        mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Updated on every camera change so the send and geocode paths read the latest centre.
        mCameraLatitude = cameraPosition.target.latitude;
        mCameraLongitude = cameraPosition.target.longitude;
    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        mCameraLatitude = cameraPosition.target.latitude;
        mCameraLongitude = cameraPosition.target.longitude;
        LocalLog.i(TAG, "onCameraChangeFinish");
        //需要将查询结果中的位置显示到界面上
        if (mode == VIEW_MODE) return;
        final int seq = mGeocodeSeq.incrementAndGet();
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Reads the centre when the task runs, which may already reflect a later move than
                // the one that queued it.
                LatLonPoint latLonPoint = new LatLonPoint(mCameraLatitude, mCameraLongitude);
                // Searches within 100 metres of the point, in the map's own coordinate system.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100f, GeocodeSearch.AMAP);
                try {
                    if (geocoder == null) {
                        return;
                    }
                    final RegeocodeAddress reGeocodeResult = geocoder.getFromLocation(query);
                    if (reGeocodeResult == null) {
                        return;
                    }
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Two quick moves take numbers 1 and 2. When move 1's result is posted
                            // the counter is already 2, so that result is dropped and only move
                            // 2's address is shown.
                            if (seq != mGeocodeSeq.get()) {
                                return;
                            }
                            marker.setTitle("位置:");
                            mCameraAddress = reGeocodeResult.getFormatAddress();
                            marker.setSnippet(mCameraAddress);
                            try {
                                marker.showInfoWindow();
                            } catch (Throwable throwable) {
                                MessageLog.e("BaseRunnable", throwable);
                            }
                        }
                    });
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onResume () {

    }


}
