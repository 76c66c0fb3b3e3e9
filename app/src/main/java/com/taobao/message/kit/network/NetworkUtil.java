/*
 * Static helpers that classify the current connection from ConnectivityManager and NetworkInfo,
 * plus a cached state code. getNetworkState maps the active network to one of the NETWORK_ codes,
 * and getNetworkType describes the first connected or connecting network as text. The boolean
 * checks build on those methods or on getActiveNetworkInfo. The cache is written by
 * setNetworkStateCache and updateNetworkStateCache, and NetworkManager's receiver writes it on
 * each connectivity change, while getNetworkStateCache only reads it. isNetworkOnline runs an
 * external ping instead.
 */
package com.taobao.message.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.io.IOException;

public class NetworkUtil {
    private static final String TAG = "Network";

    /**
     * Type codes returned by getNetworkState; NETWORK_MOBILE covers mobile subtypes that are not
     * matched to 2G, 3G or 4G.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G   = 2;
    public static final int NETWORK_3G   = 3;
    public static final int NETWORK_4G   = 4;
    public static final int NETWORK_MOBILE = 5;

    /**
     * Last value written through the setters; it starts as NETWORK_NONE and reads never refresh
     * it.
     */
    private static int sDataNetworkTypeOfTcp = NETWORK_NONE;

    /**
     * 获取网络连接状态
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = getActiveNetworkInfo(context);

        if (null == info || !info.isAvailable()) {
            return NETWORK_NONE;
        }

        // Wifi counts only while connected or connecting; wifi in another state falls through to
        // the checks below, where the same state test fails and NETWORK_NONE is returned.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            NetworkInfo.State state = info.getState();
            if (null != state && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }
        NetworkInfo.State state = info.getState();
        String subName = info.getSubtypeName();// mobile(只关注有信号连接的状态)
        if (null != state && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
            // Example: subtype LTE gives 4 and HSPA gives 3; an unlisted subtype falls to default,
            // where a subtype name of WCDMA still gives 3 and any other name gives NETWORK_MOBILE.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:// 电信
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信
                case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信
                case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                default:
                    // The comparison ignores case, so td-scdma also matches.
                    if (subName.equalsIgnoreCase("TD-SCDMA") // 中国移动 联通 3G
                            || subName.equalsIgnoreCase("WCDMA")
                            || subName.equalsIgnoreCase("CDMA2000")) {
                        return NETWORK_3G;
                    }
                    break;
            }
            return NETWORK_MOBILE;
        }
        return NETWORK_NONE;
    }

    public static String getNetworkType(Context context){
        // Stays null unless a connected or connecting network is found, and
        // isNetworkAvailable(Context) reads null as offline.
        String info=null;
        ConnectivityManager manager=(ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager!=null){
            NetworkInfo[] netInfoArr=null;
            try {
                Network[] networkList=manager.getAllNetworks();
                if(networkList!=null&&networkList.length!=0){
                    netInfoArr=new NetworkInfo[networkList.length];
                    for(int i = 0; i < networkList.length; i++){
                        netInfoArr[i] = manager.getNetworkInfo(networkList[i]);
                    }
                }
            } catch (Exception e) {
                MessageLog.e(TAG,e.getMessage());
            }
            if(netInfoArr!=null){
                for(int i=0;i<netInfoArr.length;i++){
                    NetworkInfo infoTmp = netInfoArr[i];
                    if (infoTmp != null) {
                        NetworkInfo.State state = infoTmp.getState();
                        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                            String address=netInfoArr[i].getExtraInfo();
                            // Example: type MOBILE, subtype LTE and extra info x give "MOBILE
                            // LTEx"; the extra info is joined with no separator, and only the
                            // first matching network is described.
                            return netInfoArr[i].getTypeName()+" "+netInfoArr[i].getSubtypeName()+address;
                        }
                    }
                }
            }
        }
        return info;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return null;
            } else {
                // Falls back to getActiveNetwork when getActiveNetworkInfo returns null; any
                // exception gives null.
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null) {
                    Network activeNetwork = manager.getActiveNetwork();
                    if (activeNetwork != null) {
                        info = manager.getNetworkInfo(activeNetwork);
                    }
                }
                return info;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(Env.getApplication());
        if (info == null) {
            return false;
        }
        // The active network must be fully connected, so a network that is only connecting gives
        // false.
        return info.isConnected();
    }

    /**
     * 检查网络是否可用
     * @param mContext 上下文
     * @return true - 可用, false - 不可用
     */
    public static boolean isNetworkAvailable(Context mContext) {
        // Unlike the no-argument overload, this counts a network that is only connecting and looks
        // at all networks, not just the active one.
        return getNetworkType(mContext) != null;
    }

    public static boolean isNetworkOnline(){
        Runtime runtime = Runtime.getRuntime();
        Process mIpAddrProcess = null;
        try {
            // Sends one ping to a fixed address; waitFor blocks the calling thread until the
            // command exits, and exit code 0 means a reply came back.
            mIpAddrProcess = runtime.exec("ping -c 1 114.114.114.114");
            int mExitValue = mIpAddrProcess.waitFor();
            if (mExitValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (mIpAddrProcess != null) {
                mIpAddrProcess.destroy();
            }
        }
        return false;
    }

    public static int getNetworkStateCache() {
        return sDataNetworkTypeOfTcp;
    }

    /**
     * Overwrites the cached code without checking that it is one of the NETWORK_ constants.
     */
    public static void setNetworkStateCache(int state) {
        sDataNetworkTypeOfTcp = state;
    }

    public static void updateNetworkStateCache(Context context){
        setNetworkStateCache(getNetworkState(context));
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo(Env.getApplication());
        if (null == info || !info.isAvailable()) {
            return false;
        }
        // Stricter than getNetworkState: wifi that is only connecting gives false here.
        return (info.getType() == ConnectivityManager.TYPE_WIFI && info.getState() == NetworkInfo.State.CONNECTED);
    }

    public static boolean isOnlyMobileActive(Context context){
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        int wifiActive = 0;
        int mobileActive = 0;
        if (connMgr != null) {
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Any connected network whose type name is not exactly WIFI counts as mobile,
                    // so types such as Ethernet count too.
                    if (info[i].isConnected()) {
                        if (info[i].getTypeName().equals("WIFI")) {
                            wifiActive = 1;
                        } else {
                            mobileActive = 1;
                        }
                    }
                }
            }
        }
        // True only when some non-wifi network is connected and no wifi network is; with no
        // networks the result is false.
        return mobileActive == 1 && wifiActive == 0;
    }

    public static boolean isBadNetworkStatus(){
        int networkState = NetworkUtil.getNetworkState(Env.getApplication());
        // Example: NETWORK_NONE, 2G and 3G count as bad, while wifi, 4G and NETWORK_MOBILE return
        // false.
        if (networkState == NetworkUtil.NETWORK_NONE) {
            return true;
        } else if (networkState == NetworkUtil.NETWORK_WIFI) {
            return false;
        } else if (networkState == NetworkUtil.NETWORK_2G || networkState == NetworkUtil.NETWORK_3G) {
            return true;
        }
        return false;
    }

    public static boolean proxy = false;

}
