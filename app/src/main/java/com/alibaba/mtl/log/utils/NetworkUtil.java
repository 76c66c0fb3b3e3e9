/*
 * Reports the device's network state in two ways. getNetworkType and isConnected query the
 * connectivity service on demand through the context held by UTDC, and they turn failures into a
 * fallback value instead of an exception. A second path keeps a cached two-slot array: register
 * installs a connectivity broadcast receiver, each broadcast submits a shared checker task to the
 * TaskExecutor pool, and that task rewrites the array that getNetworkState returns. getWifiAddress
 * reads the Wi-Fi MAC address from a given context and falls back to an all-zero text default.
 */
package com.alibaba.mtl.log.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.mtl.log.UTDC;

public class NetworkUtil {
    public static final String NETWORK_CLASS_WIFI = "wifi";
    public static final String NETWORK_CLASS_4_G = "4G";
    public static final String NETWORK_CLASS_3_G = "3G";
    public static final String NETWORK_CLASS_2_G = "2G";
    public static final String NETWORK_CLASS_UNKNOWN = "Unknown";

    /**
     * Returns one of the NETWORK_CLASS constants. It gives "Unknown" without a context, without
     * the ACCESS_NETWORK_STATE permission, with no active or no connected network, or on any
     * throwable.
     */
    public static String getNetworkType() {
        Context lContext = UTDC.getContext();
        if (lContext == null) {
            return NetworkUtil.NETWORK_CLASS_UNKNOWN;
        }

        try {
            PackageManager pm = lContext.getPackageManager();

            // Checking the permission first avoids the SecurityException that getActiveNetworkInfo
            // raises for apps without it.
            int permission = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", lContext.getPackageName());

            if (permission != PackageManager.PERMISSION_GRANTED) {
                return NetworkUtil.NETWORK_CLASS_UNKNOWN;
            }

            ConnectivityManager conn_mgr = (ConnectivityManager)lContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netinfo = conn_mgr.getActiveNetworkInfo();
            if (netinfo == null) {
                return NetworkUtil.NETWORK_CLASS_UNKNOWN;
            }

            if (netinfo.isConnected()) {
                if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    return NetworkUtil.NETWORK_CLASS_WIFI;
                } else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile connections are classed by their subtype through getNetworkClass; for
                    // example, subtype LTE gives "4G" and HSPA gives "3G".
                    return getNetworkClass(netinfo.getSubtype());
                } else {
                    return NetworkUtil.NETWORK_CLASS_UNKNOWN;
                }
            }
            return NetworkUtil.NETWORK_CLASS_UNKNOWN;
        } catch (Throwable e) {
            return NetworkUtil.NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * 网络状态是否连通
     * 
     * @return boolean
     */
    public static boolean isConnected() {
        Context context = UTDC.getContext();
        if (null != context) {
            try {
                ConnectivityManager connectManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectManager) {
                    NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
                    return networkInfo != null ? networkInfo.isConnected() : false;
                }
            } catch (Exception e) {
            }
        }
        // Returns true when there is no context, no connectivity service, or the lookup throws, so
        // callers treat an unknown state as connected. It returns false only when a manager exists
        // and reports no connected active network.
        return true;
    }

    /**
     * Maps a telephony subtype to a generation label; any subtype not listed falls to "Unknown".
     */
    private static String getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkUtil.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkUtil.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkUtil.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkUtil.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NetworkUtil.NETWORK_CLASS_3_G;
            // The literal 11 is matched directly rather than by a named constant, and it maps to
            // "2G".
            case 11:
                return NetworkUtil.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkUtil.NETWORK_CLASS_4_G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkUtil.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkUtil.NETWORK_CLASS_3_G;
            default:
                return NetworkUtil.NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * Cache shared by getNetworkState and the checker: slot 0 holds the connection label and slot
     * 1 the mobile subtype name. Both read "Unknown" until a check writes them.
     */
    private static String[] arrayOfString = new String[] {"Unknown", "Unknown"};

    public static String[] getNetworkState(Context paramContext) {
        // The same array instance is returned on every call, so callers see later writes by the
        // checker. The context argument is not used.
        return arrayOfString;
    }

    public static String getWifiAddress(Context context) {
        // Default text used when there is no context, no connection info, or an empty MAC string.
        String macAddress = "00:00:00:00:00:00";
        if (context != null) {
            WifiManager wifimanage = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifimanage.getConnectionInfo();
            if (wifiinfo != null) {
                macAddress = wifiinfo.getMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "00:00:00:00:00:00";
                }
            }
        }
        return macAddress;
    }

    /**
     * 注册网络状态变化广播
     */
    public static void register(Context paramContext) {
        if (paramContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            paramContext.registerReceiver(netStatusReceiver, filter);
        }
    }

    /**
     * 注销网络状态变化广播
     */
    public static void unRegister(Context paramContext) {
        if (paramContext != null && netStatusReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not registered
            // on that context, so calls should pair with register.
            paramContext.unregisterReceiver(netStatusReceiver);
        }
    }

    /**
     * One receiver and one checker exist for the whole process, and every broadcast reuses the
     * same checker object.
     */
    private static NetworkStatusReceiver netStatusReceiver = new NetworkStatusReceiver();
    private static NetWorkStatusChecker netStatusChecker = new NetWorkStatusChecker();

    /**
     * 网络状态变化时的广播接收器
     * 
     */
    private static class NetworkStatusReceiver extends BroadcastReceiver {
        /**
         * Each connectivity broadcast stores its context in the shared checker and queues the
         * checker on the pool, so the check runs off the main thread. Overlapping broadcasts share
         * the one context field.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新网络状态
            TaskExecutor.getInstance().submit(NetworkUtil.netStatusChecker.setContext(context));
        }
    }

    /**
     * 网络状态变化时的网络状态检测器，结果写入 arrayOfString：0为网络制式，1为子网络制式
     */
    private static class NetWorkStatusChecker implements Runnable {
        private Context context;

        /**
         * Returns this so the call can feed submit directly.
         */
        public NetWorkStatusChecker setContext(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public void run() {
            if (context != null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    // Without the permission only slot 0 is reset to "Unknown"; slot 1 keeps
                    // whatever it held.
                    if (pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                        arrayOfString[0] = "Unknown";
                        return;
                    }
                    ConnectivityManager localConnectivityManager = (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (localConnectivityManager == null) {
                        arrayOfString[0] = "Unknown";
                        return;
                    }
                    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                    // With no connected network the cache is left untouched, so it keeps the last
                    // connected state.
                    if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected())) {
                        return;
                    }
                    // Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. Wi-Fi sets
                    // only slot 0, leaving slot 1 as an earlier mobile check left it.
                    if (1 == localNetworkInfo.getType()) {
                        arrayOfString[0] = "Wi-Fi";
                        return;
                    }
                    if (localNetworkInfo.getType() == 0) {
                        arrayOfString[0] = "2G/3G";
                        arrayOfString[1] = localNetworkInfo.getSubtypeName();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
