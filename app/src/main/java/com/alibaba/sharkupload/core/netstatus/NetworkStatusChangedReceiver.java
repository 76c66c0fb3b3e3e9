/*
 * Reacts to a network-change broadcast by sorting the active connection into a
 * NetworkStatusProvider.NetworkStatus (no-net, wifi, 4G, 3G or 2G), then calls
 * NetworkStatusProvider.notifyNetworkStatusChanged to reach every listener in that class's shared
 * static list. The listener callback carries no status, so NetworkStatusProvider.getNetworkStatus
 * is the separate way to read the current one, and its rules differ from the ones here for
 * non-mobile types and roaming.
 */
package com.alibaba.sharkupload.core.netstatus;

import app.context.ApplicationProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.Objects;

/**
 * <p>this class listen the change of the wireless or cellphone network .</p>
 * <p>which help the network status of uploader into the observing.</p>
 */
public class NetworkStatusChangedReceiver extends BroadcastReceiver {


    /**
     * The interface Network status changed listener.
     * 网络状态的监听器接口
     */
    public interface NetworkStatusChangedListener {
        /**
         * On net status change.
         * 网络状态变化事件
         */
        void onNetStatusChange();
    }




    /**
     * Classifies the current connection as no-net, wifi, or 4G/3G/2G, then tells the listeners
     * registered with NetworkStatusProvider that the network has changed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Stays null if the connectivity service is missing, which leaves the status at no-net.
        NetworkInfo info = null;
        try {

            // 获取网络连接管理器
            ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != cMgr) {
                info = cMgr.getActiveNetworkInfo();
                if (null == info) {
                    // getActiveNetworkInfo can return null, so a second lookup goes through the
                    // active Network handle.
                    info = cMgr.getNetworkInfo(cMgr.getActiveNetwork());
                }
            }
        } catch (Exception error) {
            // Any failure here is rethrown without its cause, so onReceive ends early and no
            // listener is told.
            throw new NullPointerException();
        }

        // No-net is the default, so a null info needs no branch of its own.
        NetworkStatusProvider.NetworkStatus status = NetworkStatusProvider.NetworkStatus.STATUS_NONET;
        if (null != info) {
            int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    status = NetworkStatusProvider.NetworkStatus.STATUS_WIFI;
                    // Failures reading wifi details are swallowed, so the status stays wifi.
                    try {
                        WifiManager wifiManager = (WifiManager) ApplicationProvider.getApplication().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wiinfo = wifiManager.getConnectionInfo();
                        String ssid = wiinfo.getSSID();
                        String bssid = wiinfo.getBSSID();
                    } catch (Throwable e) {
                    }
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // The radio subtype alone decides the mobile generation below.
                    int networkType = info.getSubtype();
                    // mobile network: read the operator codes and the cell location
                    int mcc = 0, mnc = 0;
                    TelephonyManager tm = null;
                    // A short or non-numeric operator string throws, and the catches keep mcc and
                    // mnc at 0. For example, "12345" parses to mcc 123 and mnc 45.
                    try {
                        tm = (TelephonyManager) ApplicationProvider.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                        String networkOperator = tm.getNetworkOperator();
                        mcc = Integer.parseInt(networkOperator.substring(0, 3));
                        mnc = Integer.parseInt(networkOperator.substring(3));
                    } catch (NumberFormatException ex) {

                    } catch (Throwable e) {

                    }

                    try {
                        if (mnc != 2) {// mnc==2 reports a CDMA cell location, the others a GSM one
                            // A failed cast, a null tm or a null location throws, and the catch
                            // below absorbs it, so this block never changes the status.
                            GsmCellLocation gsmLocation = (GsmCellLocation) com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getCellLocation(tm);
                            int unionlac = gsmLocation.getLac();
                            // Masking keeps the low 16 bits, so -1 becomes 65535.
                            int lac = unionlac & 0xffff;
                            int cid = gsmLocation.getCid() & 0xffff;
                        } else {
                            CdmaCellLocation cdmaLocation = (CdmaCellLocation) com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getCellLocation(tm);
                            int sid = cdmaLocation.getNetworkId();
                            int bid = cdmaLocation.getBaseStationId();
                        }
                    } catch (Throwable e) {
                    }

                    // Because of short-circuiting, isNetworkRoaming is only called when the
                    // subtype is EVDO_0 or CDMA. A roaming EVDO_0 or CDMA connection misses both
                    // lists and reaches the final else, which gives 2G.
                    TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Roaming disqualifies only EVDO_0 and CDMA; every type not listed
                    // falls back to 2G.
                    if (networkType == TelephonyManager.NETWORK_TYPE_LTE
                            || networkType == TelephonyManager.NETWORK_TYPE_NR) {
                        // 4G网络
                        status = NetworkStatusProvider.NetworkStatus.STATUS_4G;
                    } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                            || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || networkType == TelephonyManager.NETWORK_TYPE_HSPA
                            || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !iPhoneManager.isNetworkRoaming())) {
                        // 3G网络
                        status = NetworkStatusProvider.NetworkStatus.STATUS_3G;
                    } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                            || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                            || (networkType == TelephonyManager.NETWORK_TYPE_CDMA && !iPhoneManager.isNetworkRoaming())) {
                        // 2G网络
                        status = NetworkStatusProvider.NetworkStatus.STATUS_2G;
                    } else {
                        // 其他
                        status = NetworkStatusProvider.NetworkStatus.STATUS_2G;
                    }
                    break;
                default:
                    // Types other than wifi and mobile, such as ethernet, count as no-net here,
                    // while getNetworkStatus reports them as wifi.
                    status = NetworkStatusProvider.NetworkStatus.STATUS_NONET;
                    break;
            }
        }
        Objects.toString(status);
        // Listeners run in turn on the receiver's thread while the provider's class lock is held,
        // so a slow listener delays the rest.
        NetworkStatusProvider.notifyNetworkStatusChanged();
    }
}
