/*
 * Handles the openLocation bridge call. It packs the destination parameters into an intent for
 * AlibabaOpenLocationActivity, fetches the device's current position once, adds that position to
 * the intent and starts the activity. Control runs from openLocation to checkPermission, or
 * straight to getLocation once a check has passed. It then goes through the location callback and
 * LocationListener to jumpToMap. sPermissionChecked and sLocationManager are static and shared by
 * all instances, while mIntent and mContext belong to the instance and are overwritten by each
 * call. The activity is started only after a successful, non-zero fix.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {

    /**
     * jumpToMap reads this field when the fix arrives, so it holds whatever the latest
     * openLocation call built.
     */
    private Intent mIntent;
    private Context mContext;
    // 记录是否已完成权限检查
    private static boolean sPermissionChecked = false;
    /**
     * Cached on first use, on API 28 and above only.
     */
    private static LocationManager sLocationManager = null;
    /**
     * Matched against the "requestCode" extra of the result broadcast, so other permission results
     * are ignored.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    private static final String TAG = AlibabaOpenLocationBridgeExtension.class.getSimpleName();
    /**
     * Every entry must be granted; only the location ones are required. Any missing entry triggers a
     * request, and any denial fails the whole flow.
     */
    protected static String[] sRequirePermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    static {
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingParam("name") String name, @BindingParam("longitude") String longitude,
                             @BindingParam("latitude") String latitude, @BindingParam("address") String address,
                             @BindingParam("scale") String scale, @BindingNode(App.class) App app) {

        mContext = app.getAppContext().getContext();

        mIntent = new Intent(mContext, AlibabaOpenLocationActivity.class);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("scale", scale);
        mIntent.putExtra("name", name);
        mIntent.putExtra("address", address);

        // An Application context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (mContext instanceof Application) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Once a check has passed, later calls skip both the permission check and the
        // location-service check and go straight to a fix.
        if (sPermissionChecked) {
            getLocation(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double latitude, double longitude) {
                    jumpToMap(mContext, latitude, longitude);
                }
            });
        } else {
            checkPermission(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double latitude, double longitude) {
                    jumpToMap(mContext, latitude, longitude);
                }
            });
        }
    }

    /**
     * The fix is stored as strings, for example 30.27 becomes "30.27". The activity parses these
     * back in move2MyLocation and copies them into route URIs.
     */
    private void jumpToMap(Context context, double latitude, double longitude) {

        if (mIntent != null) {
            mIntent.putExtra("currentLatitude", String.valueOf(latitude));
            mIntent.putExtra("currentLongitude", String.valueOf(longitude));
            context.startActivity(mIntent);
        }
    }

    private void checkPermission(Context context, LocationListener locationListener) {
        //判断系统版本和target，确认是否需要动态权限
        try {
            // Below API 23, or with a target below 23, runtime permissions do not apply, so the
            // check is marked done and the fix starts immediately.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M)) {
                sPermissionChecked = true;
                getLocation(context, locationListener);
                return;
            }
            if (!sPermissionChecked) {
                // On API 28 and above, isLocationEnabled is called reflectively. If the service is
                // off, a toast is shown and no permission is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (sLocationManager == null){
                        sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    }

                    // Any reflection failure here or below lands in the catch block, is logged and
                    // shown as a toast; no location is fetched.
                    boolean locationEnable = (boolean)sLocationManager.getClass().getDeclaredMethod("isLocationEnabled").invoke(sLocationManager);
                    if (!locationEnable) {
                        onLocationFail("定位服务未打开");
                        return;
                    }
                }

                List<String> notGrantedPermission = new ArrayList<>();
                // Each permission is checked by calling checkSelfPermission on the context through
                // reflection. Any result other than PERMISSION_GRANTED is collected for the
                // request.
                for (String permissionStr : sRequirePermissions) {
                    int permissionCheck = (int) context.getClass().getMethod("checkSelfPermission", String.class)
                            .invoke(context, permissionStr);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        notGrantedPermission.add(permissionStr);
                    }
                }

                if (notGrantedPermission.size() > 0) {
                    // The receiver is registered before the request so the result cannot arrive
                    // first. It acts only on a local "actionRequestPermissionsResult" broadcast
                    // that carries requestCode and grantResults extras.
                    LocalPermissionReceiver receiver = new LocalPermissionReceiver(context, locationListener);
                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                            new IntentFilter("actionRequestPermissionsResult"));
                    String[] permissionArr = notGrantedPermission.toArray(new String[notGrantedPermission.size()]);
                    try {
                        // requestPermissions is looked up on the context's class. A context
                        // without that method throws here, the receiver is removed, and the
                        // rethrown error reaches the outer catch, which shows a failure toast.
                        context.getClass().getMethod("requestPermissions", String[].class, int.class)
                                .invoke(context, permissionArr, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
                    } catch (Exception requestError) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                        throw requestError;
                    }
                } else {
                    sPermissionChecked = true;
                    getLocation(context, locationListener);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "checkPermission e:", e);
            onLocationFail("定位失败");
        }
    }

    private void getLocation(final Context context, final LocationListener locationListener) {
        sendStartMsg(context);
        // The client is shared through AMapLocationClientManager, so its option and listener are
        // replaced on every call.
        final AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(context);
        client.setLocationOption(getOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                try {
                    if (amapLocation != null) {
                        // A non-success error code triggers no listener call and no toast. Only
                        // the end message and the stop below follow.
                        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            double longitude = Double.valueOf(amapLocation.getLongitude());
                            double latitude = Double.valueOf(amapLocation.getLatitude());
                            // A fix within 1e-6 of (0, 0) on both axes counts as a failure. For
                            // example, latitude 0.0000005 and longitude 0.0000003 show the failure
                            // toast.
                            if (longitude > -0.000001 && longitude < 0.000001 && latitude > -0.000001 && latitude < 0.000001) {
                                onLocationFail("定位失败");
                            } else {
                                locationListener.onGetLocation(latitude, longitude);
                                client.unRegisterLocationListener(this);
                            }
                        }
                    }
                    // The end message is sent after each callback, whether it succeeded or not.
                    sendEndMsg(context);
                } finally {
                    // The finally block stops the shared client even if the listener or jumpToMap
                    // throws.
                    AMapLocationClientManager.getInstance().stopLocation();
                }
            }
        });
        client.startLocation();
    }

    private void onLocationFail(String msg) {
        TriverToastUtils.showToast(mContext, msg);
    }

    /**
     * Sets up a single high-accuracy fix that does not prefer GPS, asks for an address, and allows
     * cached results. setLocationProtocol is static, so it applies to every client.
     */
    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        try {
            option.setLocationCacheEnable(true);
        } catch (NoSuchMethodError e) {
            // 旧版 SDK 可能没有此方法
        }
        try {
            option.setHttpTimeOut(20);
        } catch (NoSuchMethodError e) {
            // 旧版 SDK 可能没有此方法
        }
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 不优先使用 GPS 定位
        option.setGpsFirst(false);
        // 设置是否需要地址信息
        option.setNeedAddress(true);
        //单次定位
        option.setOnceLocation(true);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }

    @Override
    public void onInitialized() {
        // Registers this instance with the shared client manager. This pairs with the destroy call
        // in onFinalized.
        AMapLocationClientManager.getInstance().addUser();
    }

    @Override
    public void onFinalized() {
        // Tears down the shared client once the last extension instance using it is finalized.
        AMapLocationClientManager.getInstance().destroy();
    }

    @Override
    public Permission permit() {
        return null;
    }

    private class LocalPermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;
        private LocationListener locationListener;

        LocalPermissionReceiver(Context context, LocationListener locationListener) {
            // This context, captured in checkPermission, is the one passed on to getLocation. The
            // unregister call uses the context given to onReceive.
            mContext = context;
            this.locationListener = locationListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which never matches 19, so such a broadcast is ignored
            // and the receiver stays registered.
            int requestCode = intent.getIntExtra("requestCode", 0);
            try {
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE) {
                    // Any denial shows the toast. A null grantResults is caught and logged. The
                    // finally block then unregisters the receiver, so it handles exactly one
                    // result; broadcasts for other requests leave it registered.
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        noPermission();
                    } else {
                        // Every result is checked, not just the first. One denial among several
                        // grants still fails.
                        for (int grantRet : grantResults) {
                            if (grantRet != PackageManager.PERMISSION_GRANTED) {
                                noPermission();
                                return;
                            }
                        }
                        // A fully granted result marks the static check as done, so later
                        // openLocation calls go straight to getLocation.
                        sPermissionChecked = true;
                        getLocation(mContext, locationListener);
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }

        private void noPermission() {
            onLocationFail("定位服务未打开");
        }
    }

    /**
     * sendStartMsg and sendEndMsg bracket one fetch with local broadcasts that carry no extras.
     * The end message comes from the location callback, not from startLocation returning.
     */
    private static void sendStartMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendEndMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Invoked only for a successful, non-zero fix, with values in degrees.
     */
    public interface LocationListener {
        void onGetLocation(double latitude, double longitude);
    }
}
