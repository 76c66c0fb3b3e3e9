/*
 * Serves the mini-program getCurrentLocation call. It picks a Context and makes sure location
 * access is granted, asking the user if needed. It then runs a one-shot fix on the
 * AMapLocationClient shared through AMapLocationClientManager and answers the BridgeCallback with
 * coordinates, optional address fields and optional nearby POIs, or with an error object.
 * Permission results come back by local broadcast to LocalPermissionReceiver, which resumes the
 * same request. The static sPermissionChecked flag is shared by every instance, while
 * onInitialized and onFinalized keep the manager's user count so the shared client is destroyed
 * only with its last user.
 */
package com.alibaba.triver.basic.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class LocationBridgeExtension implements BridgeExtension {
    private static final String TAG = "LocationBridge";
    /**
     * Passed to requestPermissions; LocalPermissionReceiver acts only on result broadcasts
     * carrying this same request code.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    /**
     * Fetched on first use on Android P and later, for the reflective isLocationEnabled call, and
     * kept for later calls.
     */
    private static LocationManager sLocationManager = null;
    /**
     * Values sent in the response's error field: 11 for denied permission or location service
     * switched off, 13 for a failed fix or a fix at zero coordinates.
     */
    private static int ERROR_CODE_PERMISSION_NOT_ALLOWED = 11;
    private static int ERROR_CODE_NETWORK_ERROR = 12;
    private static int ERROR_CODE_LOCATION_ERROR = 13;
    private static int ERROR_CODE_LOCATION_TIME_OUT = 14;
    /**
     * Only the entries ending in _LOCATION are ever checked or requested; the loop in
     * checkPermission skips the others.
     */
    protected static String[] sRequirePermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
    };

    /**
     * Static, so one successful check or grant covers every instance; nothing here resets it, and
     * once set both the permission check and the location-service test are skipped.
     */
    private static boolean sPermissionChecked = false;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    @ActionFilter
    public void getCurrentLocation(@BindingParam(value = {"cacheTimeout"}, intDefault = 30) int cacheTimeout,
                                   @BindingParam(value = {"requestType"}, intDefault = 0) int requestType,
                                   @BindingParam(value = {"timeout"}, intDefault = 10) int timeout,
                                   @BindingParam(value = {"bizType"}) String bizType,
                                   @BindingNode(Page.class) Page page,
                                   @BindingCallback BridgeCallback callback) {
        try {
            // The bound parameters are packed into one JSONObject so they survive the permission
            // round trip and reach getOption and dealLocationData unchanged; unset values take the
            // defaults 30, 0 and 10.
            JSONObject param = new JSONObject();
            param.put("cacheTimeout", cacheTimeout);
            param.put("requestType", requestType);
            param.put("timeout", timeout);
            param.put("bizType", bizType);
            Context context = null;
            // Context preference is the page's Activity, then the environment's top Activity, then
            // the application context; requestPermissions is looked up reflectively on this
            // object, so only an Activity can prompt the user.
            if(page.getPageContext()!=null && page.getPageContext().getActivity()!=null){
                context = page.getPageContext().getActivity();
            } else {
                context = RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
            }

            if(context == null){
                context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            }

            if (sPermissionChecked){
                getLocation(context, param, callback);
            } else {
                checkPermission(context, param, callback);
            }
        } catch (Exception e) {
            // An exception here is only logged, and the callback gets no response.
            RVLogger.e(TAG, "getCurrentLocation exception:", e);
        }
    }

    private void checkPermission(Context context,  JSONObject param, BridgeCallback callback) {
        try {
            // Before Android M, or when the app targets below M, no runtime check is made, so the
            // flag is set and the location fetched at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                sPermissionChecked = true;
                getLocation(context, param, callback);
                return;
            }

            if(!sPermissionChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (sLocationManager == null) {
                        sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    }

                    // isLocationEnabled is invoked by reflection; if the device's location service
                    // is off the call ends with error 11 before any permission is looked at.
                    boolean isLocationEnable = (boolean) sLocationManager.getClass().getDeclaredMethod("isLocationEnabled").invoke(sLocationManager);
                    if (!isLocationEnable) {
                        JSONObject noPermissionjson = new JSONObject();
                        noPermissionjson.put("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
                        noPermissionjson.put("errorMessage", "定位服务未打开");
                        callback.sendJSONResponse(noPermissionjson);
                        return;
                    }
                }

                List<String> needPermissions = new ArrayList<>();
                for (String permission : sRequirePermissions){
                    // Only location access is needed for a fix.
                    if (!permission.endsWith("_LOCATION")) {
                        continue;
                    }
                    // checkSelfPermission is found by reflection on the context's class; each
                    // coarse or fine permission not granted is collected for the request.
                    int checkValue = (int)context.getClass().getMethod("checkSelfPermission",String.class).invoke(context,permission);
                    if(checkValue!= PackageManager.PERMISSION_GRANTED){
                        needPermissions.add(permission);
                    }
                }

                // Only the location permissions are checked. Any missing one triggers a request,
                // and denying any of them fails the call.
                if(needPermissions.size() > 0) {
                    // The receiver is registered before the request is made so it is listening
                    // before any result can be broadcast; it holds context, param and callback to
                    // resume this same call.
                    LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                    IntentFilter intentFilter = new IntentFilter("actionRequestPermissionsResult");
                    LocalPermissionReceiver receiver = new LocalPermissionReceiver(context, param, callback);
                    mLocalBroadcastManager.registerReceiver(receiver, intentFilter);

                    String[] permissions = needPermissions.toArray(new String[needPermissions.size()]);
                    try {
                        // If the context has no requestPermissions method or the call throws, the
                        // receiver is removed and the exception rethrown so the outer catch
                        // answers with error 11.
                        context.getClass().getMethod("requestPermissions",String[].class,int.class).invoke(context,permissions, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
                    } catch (Exception e) {
                        mLocalBroadcastManager.unregisterReceiver(receiver);
                        throw e;
                    }
                } else {
                    // Both location permissions already granted: remember that and fetch
                    // immediately.
                    sPermissionChecked = true;
                    getLocation(context, param, callback);
                }
            }
        } catch (Exception e) {
            // Every failure in the check, reflection errors included, reaches the caller as error
            // 11 rather than being propagated.
            RVLogger.e(TAG, "checkPermission e:", e);
            JSONObject errorJson = new JSONObject();
            errorJson.put("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
            errorJson.put("errorMessage", "没有定位权限");
            callback.sendJSONResponse(errorJson);
        }
    }

    /**
     * Waits for the local broadcast that reports the permission dialog's result, then either fails
     * the pending call or resumes it with the stored context, param and callback. It unregisters
     * itself after handling a result with the matching request code; other codes or an empty
     * result array are ignored and leave it registered.
     */
    private static class LocalPermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "LocalPermissionReceiver";
        final BridgeCallback mBridgeCallback;
        final JSONObject mParam;
        final Context mContext;

        static {
            Dog.watch(464, "com.taobao.android:triver_api_basic");
        }

        LocalPermissionReceiver(Context context, JSONObject param, BridgeCallback bridgeCallback){
            this.mContext = context;
            this.mBridgeCallback = bridgeCallback;
            this.mParam = param;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode reads as 0, which never equals 19, so such broadcasts are
                // ignored.
                int requestcode = intent.getIntExtra("requestCode",0);
                int[] flags = intent.getIntArrayExtra("grantResults");

                // 注意这个地方  返回的是一个int数组 根据回调下来的requestCode进行判断，哪些成功、哪些被拒绝
                if (requestcode == REQUEST_COMMON_LOCATION_PERMISSION_CODE && flags.length > 0) {
                    // One denial is enough to fail: coarse granted with fine denied sends error 11
                    // and starts no location request.
                    for (int resultCode : flags) {
                        if (resultCode != PackageManager.PERMISSION_GRANTED) {
                            // 如果有权限被拒绝，就直接返回
                            noPermission();
                            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                            mLocalBroadcastManager.unregisterReceiver(this);
                            return;
                        }
                    }

                    // 最后全部权限同意之后就去调用能力了
                    sPermissionChecked = true;
                    // Uses the context captured when the request was made, not the broadcast's
                    // context, so the fix runs against the original call's Context.
                    getLocation(mContext, mParam, mBridgeCallback);
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                    manager.unregisterReceiver(this);
                }
            } catch (Exception e) {
                // Exceptions are only logged.
                RVLogger.e(TAG, "onReceive e:", e);
            }
        }

        /**
         * Sends the same error 11 shape that checkPermission uses for a failed check.
         */
        private void noPermission() {
            RVLogger.d(TAG,"no permission");
            JSONObject noPermissionjson = new JSONObject();
            noPermissionjson.put("error", ERROR_CODE_PERMISSION_NOT_ALLOWED);
            noPermissionjson.put("errorMessage", "没有定位权限");
            mBridgeCallback.sendJSONResponse(noPermissionjson);
        }
    }

    /**
     * The start and end local broadcasts bracket each request: getLocation sends the start, and
     * dealLocationData sends the end on every outcome before replying.
     */
    private static void sendStartMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.sendBroadcast(intent);
    }

    private static void sendEndMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.sendBroadcast(intent);
    }

    private static AMapLocationClientOption getOption(JSONObject param) {
        // cacheTimeout only switches caching on when positive and its size is not passed on: 30
        // enables the cache, while 0 leaves the option's default.
        int cacheTimeout = param.getInteger("cacheTimeout");
        int timeoutElement = param.getInteger("timeout");
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        if (cacheTimeout > 0) {
            // NoSuchMethodError is swallowed here and below so a location SDK without these
            // setters still gets a usable option.
            try {
                mOption.setLocationCacheEnable(true);
            } catch (NoSuchMethodError e) {

            }
        }

        try {
            // The timeout is floored at 10000 before setHttpTimeOut: the default 10 becomes 10000,
            // while 15000 passes through unchanged.
            if (timeoutElement < 10000) {
                timeoutElement = 10000;
            }
            mOption.setHttpTimeOut((long) timeoutElement);
        } catch (NoSuchMethodError e) {

        }
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        // One fix per startLocation; getLocation also stops the client after the first callback.
        mOption.setOnceLocation(true);
        // Called on the option class rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        return mOption;
    }

    private static void dealLocationData(final AMapLocation amapLocation, final Context context, final JSONObject param, final BridgeCallback callback) {
        int requestType = 0;
        // A missing or non-integer requestType falls back to 0, which gives coordinates and
        // accuracy only.
        try{
            requestType = param.getInteger("requestType");
        } catch (Exception e){
            requestType = 0;
        }

        final JSONObject result = new JSONObject();
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            double longitude = Double.valueOf(amapLocation.getLongitude());
            double latitude = Double.valueOf(amapLocation.getLatitude());
            // A fix with both coordinates within 0.000001 of zero is treated as failure 13 even
            // though the SDK reported error code 0.
            if (longitude > -0.000001 && longitude < 0.000001
                    && latitude > -0.000001 && latitude < 0.000001) {
                sendEndMsg(context);
                result.put("errorMessage", "getLocation: longitude and latitude is zero.");
                result.put("error", ERROR_CODE_LOCATION_ERROR);
                callback.sendJSONResponse(result);
            } else {
                sendEndMsg(context);
                result.put("longitude", amapLocation.getLongitude());
                result.put("latitude", amapLocation.getLatitude());
                // accuracy is sent as a string: 30.0f becomes "30.0".
                result.put("accuracy", Float.toString(amapLocation.getAccuracy()));

                // requestType is cumulative: 1 adds region and adcode fields, 2 also adds the
                // street, and 3 or more also adds nearby POIs.
                if (requestType > 0) {
                    if (requestType >= 1) {
                        result.put("country", amapLocation.getCountry());
                        result.put("province", amapLocation.getProvince());
                        result.put("city", amapLocation.getCity());
                        result.put("district", amapLocation.getDistrict());
                        result.put("districtAdcode", amapLocation.getAdCode());
                        result.put("countryCode", amapLocation.getCountry());
                        try {
                            // cityAdcode clears the last two digits of the district adcode: 330106
                            // gives 330106 - 6 = 330100. A non-numeric adcode throws, is logged,
                            // and the field is left out.
                            result.put("cityAdcode", String.valueOf(Integer.valueOf(amapLocation.getAdCode()) - Integer.valueOf(amapLocation.getAdCode()) % 100));
                        } catch (Exception e) {
                            RVLogger.e(TAG, "cityAdCode exception:", e);
                        }
                    }

                    // Level 2 adds streetNumber as one brace-wrapped string joining street and
                    // street number with a comma.
                    if (requestType >= 2) {
                        //注入街路信息
                        result.put("streetNumber", "{" + amapLocation.getStreet() + "," + amapLocation.getStreetNum() + "}");
                    }

                    if (requestType >= 3) {
                        //注入POI
                        PoiSearch.Query query = new PoiSearch.Query("", "", amapLocation.getCityCode());
                        // The search asks for pages of up to 20 POIs in the fix's city code, with
                        // empty strings for the first two Query arguments.
                        query.setPageSize(20);
                        //构造 PoiSearch 对象，并设置监听。
                        // A search that can't be set up answers with the result as it stands.
                        try {
                        PoiSearch poiSearch = new PoiSearch(context, query);
                        // The search area is a bound of radius 10000 centred on the fix;
                        // LatLonPoint takes latitude first.
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));//设置周边搜索的中心点以及区域

                        poiSearch.setQuery(query);
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult poiResult, int rcode) {
                                // Only result code 1000 with a non-null result adds pois; any
                                // other outcome still replies with the fields gathered so far,
                                // just without pois.
                                if (rcode == 1000 && poiResult != null) {
                                    ArrayList<PoiItem> pois = poiResult.getPois();
                                    JSONArray jsonArray = new JSONArray();
                                    if (pois != null && pois.size() != 0) {
                                        for (PoiItem each : pois) {
                                            JSONObject jsonObject = new JSONObject();
                                            // Each POI becomes a one-key object mapping its title
                                            // to its snippet, so pois is an array like [{title:
                                            // snippet}, ...].
                                            jsonObject.put(each.getTitle(), each.getSnippet());
                                            jsonArray.add(jsonObject);
                                        }
                                    }
                                    result.put("pois", jsonArray);
                                }
                                callback.sendJSONResponse(result);
                            }

                            @Override
                            public void onPoiItemSearched(PoiItem item, int rcode) {

                            }
                        });
                        // For requestType 3 and above the reply is sent from the listener, or from
                        // the catch below when the search cannot be built.
                        poiSearch.searchPOIAsyn();
                        } catch (AMapException e) {
                            callback.sendJSONResponse(result);
                        }
                    }
                }
                // Levels below 3 answer here synchronously; level 3 and above have already handed
                // the reply to the POI search path.
                if(requestType<3) {
                    callback.sendJSONResponse(result);
                }
            }
        } else {
            // Failure branch: errorMessage carries the SDK's error code, so a code of 4 reads
            // "fail to location, errCode=[4]", and error is 13.
            sendEndMsg(context);
            if(amapLocation == null) {
                result.put("errorMessage", "location == null");
            } else {
                result.put("errorMessage", "fail to location, errCode=[" + amapLocation.getErrorCode() + "]");
            }
            result.put("error", ERROR_CODE_LOCATION_ERROR);
            callback.sendJSONResponse(result);
        }
    }

    /**
     * Each call sets its own option and listener on the shared client before startLocation, so
     * param and callback travel to dealLocationData through the listener's captured variables.
     */
    private static void getLocation(final Context context, final JSONObject param, final BridgeCallback callback) {
        sendStartMsg(context);
        final AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(context);
        client.setLocationOption(getOption(param));
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                try {
                    dealLocationData(location, context, param, callback);
                } finally {
                    // stopLocation runs in finally so the client stops after the first result even
                    // if dealLocationData throws.
                    client.stopLocation();
                }
            }
        };
        client.setLocationListener(locationListener);
        client.startLocation();
    }

    @Override
    public void onFinalized() {
        // Destroys the shared client once the last extension instance using it is finalized.
        AMapLocationClientManager.getInstance().destroy();
    }

    /**
     * Registers this instance as a user of the shared client; paired with destroy in onFinalized.
     */
    @Override
    public void onInitialized() {
        AMapLocationClientManager.getInstance().addUser();
    }

    @Override
    public Permission permit() {
        return null;
    }
}
