/*
 * Runs a map screen in one of two modes. In view mode it shows one given coordinate and its
 * address. In select mode the user picks a spot under a fixed center marker and sends it back with
 * a map snapshot. The view calls onCreate once, which builds the geocoder, reads the mode and
 * coordinates from the launch URI, sets up the title, configures the map and adds the marker, in
 * that order because each later step reads fields set by earlier ones. After that the map drives
 * the presenter as its location source and camera listener. Camera moves keep the camera fields
 * current, and in select mode each finished move is reverse-geocoded off the main thread. The
 * first successful location fix sets isInit, which onSendBtnClick needs before it captures a
 * screenshot, writes it to the image cache and returns coordinates, address and file path through
 * setResult.
 */
package com.taobao.message.ui.biz.map;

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

import util.strings.FileNameUtil;

import com.alibaba.wireless.R;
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
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the map's location source, as the receiver of location fixes and as the camera listener,
 * so the map and the location client both call back into the same instance and share its fields.
 */
public class GeoPresenter implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener {

    /**
     * Everything the presenter needs from its host screen, so it never touches Android widgets
     * directly.
     */
    public interface View{
        Context getContext();
        void finish();
        AMap getMap();
        ViewGroup getMapView();
        void showProgress();
        void hideProgress();
        void showSendBtn();
        void showFindLocationDialog();
        void hideFindLocationDialog();
        void setTitle(String title);
        void showMyLocationBtn();
        Intent getIntent();
        Resources getResources();
        void setResult(int resultCode, Intent data);
    }

    /**
     * Both mode values are read from the "mode" query parameter of the launch URI by parseIntent.
     */
    public static final int VIEW_MODE = 0;
    public static final int SELECT_MODE = 1;
    public static final String MODE = "mode";
    private static final String TAG = "GeoPresenter";
    private static final int DEFAULT_ZOOM = 18;
    private AMap aMap;
    private Marker marker;
    private MarkerOptions markerOption;
    private View mView;
    private GeocodeSearch geocoder;
    /**
     * Set only by a successful location fix and never reset, and onSendBtnClick does nothing while
     * it is false.
     */
    private boolean isInit = false;
    private int mode = VIEW_MODE;
    //camera坐标
    private double mCameraLatitude = 39.915085;
    /**
     * With mCameraLatitude, written by parseIntent in view mode and by both camera callbacks, and
     * read when placing the marker and when geocoding; the default stands when the intent carries
     * no coordinates.
     */
    private double mCameraLongitude = 116.368324;
    //camera处地址
    private String mCameraAddress = "未知位置";
    //我的位置
    private double myLocationLatitude = 39.915085;
    /**
     * Updated only on a successful fix; until then onMyLocationClick moves to the same default
     * point the camera starts at.
     */
    private double myLocationLongitude = 116.368324;


    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    //声明mListener对象，定位监听器
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Only stores the view; no map or location work happens until onCreate.
     */
    public GeoPresenter(View mView) {
        this.mView = mView;
    }

    /**
     * Needs aMap from setUpMap, so onCreate must call it after setUpMap; the marker's content
     * depends on the mode parsed earlier.
     */
    private void addMarker(){
        //自定义标志
        markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        mView.getResources(),
                        R.drawable.icon_tao_position_orange)));
        marker = aMap.addMarker(markerOption);

        marker.showInfoWindow();
        if(mode == VIEW_MODE){
            marker.setDraggable(false);
            LatLng MARKER_LAT_LNG = new LatLng(mCameraLatitude, mCameraLongitude);
            marker.setTitle("位置");
            // getQueryParameter returns null when the URI has no address, so the null-or-empty
            // check keeps a fallback snippet in the info window.
            marker.setSnippet(TextUtils.isEmpty(mCameraAddress) ? "未知位置" : mCameraAddress);
            marker.showInfoWindow();
            marker.setPosition(MARKER_LAT_LNG);
        }else if(mode == SELECT_MODE){
            marker.setDraggable(false);
            // Pins the marker to the screen center in pixels, so the map pans under it and the
            // camera target is the picked point; a 1080 by 1920 screen gives (540, 960) by integer
            // division.
            marker.setPositionByPixels(DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2);
        }




    }




    /**
     * Must run after parseIntent, since the send and my-location buttons appear only when the
     * parsed mode is select mode.
     */
    private void initTilte() {
         if(mode == SELECT_MODE){
            mView.showSendBtn();
            mView.showMyLocationBtn();
        }
        mView.setTitle("位置");
    }

    /**
     * A missing intent or data leaves the defaults, which means view mode at the default
     * coordinates.
     */
    private void parseIntent() {
        Intent intent = mView.getIntent();
        if(intent == null){
            return;
        }
        if(intent.getData() == null){
            return;
        }
        // Any parse failure ends the block and keeps what was set before it. For example, mode=0
        // without a latitude makes Double.parseDouble(null) throw, so the mode stays 0 and the
        // camera stays at the defaults.
        try{
            Uri uri = Uri.parse(intent.getData().toString());
            // A mode other than 0 or 1 matches neither branch in initTilte, setUpMap or addMarker,
            // but onCameraChangeFinish still geocodes, since it returns early only for view mode.
            mode = Integer.parseInt(uri.getQueryParameter(MODE));
            if(mode == VIEW_MODE){
                mCameraLatitude = Double.parseDouble(uri.getQueryParameter(MapConstant.LATITUDE));
                mCameraLongitude = Double.parseDouble(uri.getQueryParameter(MapConstant.LONGITUDE));
                mCameraAddress = uri.getQueryParameter(MapConstant.ADDRESS);
            }
        }catch (Exception e){

        }

    }




    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点

        aMap = mView.getMap();
        aMap.setMapType(1);
        // Registering this as the location source is what makes setMyLocationEnabled(true) in
        // select mode lead the map to call activate.
        aMap.setLocationSource(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A zero stroke width and transparent colors hide the accuracy circle, leaving only the
        // custom icon.
        myLocationStyle.strokeWidth(0f)
                .radiusFillColor(Color.TRANSPARENT)
                .strokeColor(Color.TRANSPARENT)
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.aliwx_ic_position_blue));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);

        // The center and the zoom are applied as two separate camera moves.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mCameraLatitude, mCameraLongitude)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));// 设置缩放级别

        // From here on every camera move overwrites the camera fields, including the values
        // parseIntent set.
        aMap.setOnCameraChangeListener(this);
        if(mode == VIEW_MODE){
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(false);
        }else if(mode == SELECT_MODE){
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            // The dialog stays up until onLocationChanged receives any fix, good or failed.
            mView.showFindLocationDialog();
        }

        // getInfoWindow supplies the whole window, showing only the marker's snippet, so
        // getInfoContents is never needed and returns null.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public android.view.View getInfoWindow(Marker marker) {
                // Inflating against the map view with attachToRoot false resolves the layout
                // parameters without adding the view to the map.
                android.view.View infoWindow = LayoutInflater.from(mView.getContext()).inflate(
                        R.layout.location_mark_info, mView.getMapView(), false);
                TextView textContent = (TextView) infoWindow.findViewById(R.id.content);
                textContent.setText(marker.getSnippet());
                return infoWindow;
            }

            @Override
            public android.view.View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Any touch makes the marker draggable. In select mode a drag hides the info window, which
        // comes back when the next geocode result is posted.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                MessageLog.i(TAG, "setOnMapTouchListener");
                marker.setDraggable(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    if (mode == SELECT_MODE) {
                        marker.hideInfoWindow();
                    }

                }
            }
        });
    }





    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(mView.getContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // Asks for a single fix in battery-saving mode, so my location changes again only
            // after deactivate and a new activate rebuild the client.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(10000);
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng target=cameraPosition.target;
        mCameraLatitude = target.latitude;
        mCameraLongitude = target.longitude;
    }
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target=cameraPosition.target;
        mCameraLatitude = target.latitude;
        mCameraLongitude = target.longitude;
        MessageLog.i(TAG, "onCameraChangeFinish");
        if(mode == VIEW_MODE){
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                LatLonPoint latLonPoint = new LatLonPoint(mCameraLatitude, mCameraLongitude);
                // Looks up the address within a radius of 100 around the point, using the
                // coordinate type named by the string.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, "autonavi");
                try {
                    final RegeocodeAddress reGeocodeResult =  geocoder.getFromLocation(query);
                    // A null result leaves the previous address on the marker and in
                    // mCameraAddress.
                    if(reGeocodeResult == null){
                        return;
                    }
                    // The marker and mCameraAddress are changed on the UI thread through the
                    // posted runnable.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            marker.setTitle("位置:");
                            // This is the address onSendBtnClick returns, so a send made before
                            // the lookup finishes carries the earlier address.
                            mCameraAddress = reGeocodeResult.getFormatAddress();
                            marker.setSnippet(mCameraAddress);
                            try {
                                marker.showInfoWindow();
                            }catch (Throwable e){
                                MessageLog.e("BaseRunnable", e);
                            }

                        }
                    });
                } catch (AMapException e) {
                    // A failed lookup is only printed, and the marker keeps its old snippet.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Geocoder creation errors are logged and setup continues, then the intent, title, map and
     * marker are set up in the order their fields require.
     */
    public void onCreate() {
        try {
            geocoder = new GeocodeSearch(mView.getContext());
        } catch (AMapException e) {
            MessageLog.e(TAG, "GeocodeSearch initial error, " + e.getMessage());
        }
        parseIntent();

        initTilte();
        setUpMap();
        addMarker();
    }



    /**
     * Releases the location client if one exists; the map view's own teardown is called by the
     * activity.
     */
    public void onDestory() {

        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    public void onResume() {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        MessageLog.i(TAG, "onLocationChanged");
        if (mListener == null || amapLocation == null) {
            return;
        }
        // A failed fix only hides the dialog; its location is neither forwarded nor stored, and
        // isInit stays false, so sending is blocked until a good fix arrives.
        if(amapLocation.getErrorCode() != 0){
            MessageLog.i(TAG, "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo());
            TBToast.makeText(mView.getContext(), "定位失败,").show();
        }else {
            isInit = true;
        }
        mView.hideFindLocationDialog();
        if(amapLocation.getErrorCode() == 0){
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            myLocationLatitude = amapLocation.getLatitude();
            myLocationLongitude = amapLocation.getLongitude();
        }
    }

    /**
     * Guards run on the UI thread first; the screenshot, file write and result run from the
     * background task and the screenshot callback.
     */
    public void onSendBtnClick() {
        // A click before the first successful fix is silently ignored.
        if(!isInit){
            return;
        }
        // A missing map or camera target ends the screen without setResult, so the caller gets the
        // default canceled result.
        if(aMap == null){
            mView.finish();
            return;
        }
        if(aMap.getCameraPosition() == null){
            mView.finish();
            return;
        }
        if(aMap.getCameraPosition().target == null){
            mView.finish();
            return;
        }

        // The info window is hidden and the worker waits 1000 ms before capturing, so the snapshot
        // is taken after that change has had time to draw.
        mView.showProgress();
        if(marker != null){
            marker.hideInfoWindow();
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {

                    // Both screenshot callbacks share this flag; compareAndSet lets only the first
                    // one to arrive do any work.
                    AtomicBoolean hasCalled = new AtomicBoolean(false);
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        if(!hasCalled.compareAndSet(false, true)){
                            return;
                        }
                        // The image is written at JPEG quality 100. A write failure returns no
                        // result and leaves the screen open, so the user can send again.
                        String name = FileNameUtil.buildName(new StringBuilder(), "");
                        // The file goes in the "image" folder of the app's disk cache, named by
                        // FileNameUtil.
                        File output = new File(FileUtil.getDiskCacheDir(Env.getApplication(), "image"), name);

                        boolean written = false;
                        try {
                            FileOutputStream out = new FileOutputStream(output);
                            // written holds the result of compress; an exception while opening or
                            // writing leaves it false.
                            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // Progress is hidden whether or not the write succeeded, through the UI
                        // handler rather than directly.
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.hideProgress();
                            }
                        });

                        if (!written) {
                            return;
                        }

                        // The returned coordinates come from the camera target at capture time,
                        // not from the camera fields.
                        LatLng latLng = aMap.getCameraPosition().target;

                        Intent outData = new Intent();
                        outData.putExtra(MapConstant.LATITUDE, latLng.latitude);
                        outData.putExtra(MapConstant.LONGITUDE, latLng.longitude);
                        outData.putExtra(MapConstant.ADDRESS, mCameraAddress);
                        outData.putExtra(MapConstant.PIC_URL, output.getAbsolutePath());
                        // setResult comes before finish so the result is delivered to the caller.
                        mView.setResult(Activity.RESULT_OK, outData);
                        mView.finish();

                    }
                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {

                        if(!hasCalled.compareAndSet(false, true)){
                            return;
                        }
                        // Only status 1 produces a result. Any other status consumes the flag
                        // and hides the progress indicator so the user can send again.
                        if (i == 1) {
                            String name = FileNameUtil.buildName(new StringBuilder(), "");
                            File output = new File(FileUtil.getDiskCacheDir(Env.getApplication(), "image"), name);

                            boolean written = false;
                            try {
                                FileOutputStream out = new FileOutputStream(output);
                                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.hideProgress();
                                }
                            });

                            if (!written) {
                                return;
                            }

                            LatLng latLng = aMap.getCameraPosition().target;

                            Intent outData = new Intent();
                            outData.putExtra(MapConstant.LATITUDE, latLng.latitude);
                            outData.putExtra(MapConstant.LONGITUDE, latLng.longitude);
                            outData.putExtra(MapConstant.ADDRESS, mCameraAddress);
                            outData.putExtra(MapConstant.PIC_URL, output.getAbsolutePath());
                            mView.setResult(Activity.RESULT_OK, outData);
                            mView.finish();
                        } else {
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.hideProgress();
                                }
                            });
                        }

                    }
                });
            }
        });
    }

    /**
     * Ends the screen without a result, so the caller sees it as canceled.
     */
    public void onBackBtnClick() {
        mView.finish();
    }


    /**
     * Keeps the current zoom and moves only the center to the last known fix.
     */
    public void onMyLocationClick() {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLocationLatitude, myLocationLongitude)));
    }

}
