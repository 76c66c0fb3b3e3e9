/*
 * Reports Wi-Fi state, the adapter MAC, access point identifiers and the first non-loopback IP
 * address. A WifiManager and a WifiInfo snapshot are cached in static fields by init. checkNull
 * only re-runs init when the manager is missing, so once set, the getters keep reading the
 * connection info captured at that point. getWifiMac validates the live MAC address and persists
 * it in SharedPreferences, and it falls back to the last stored value when the live one is
 * unusable.
 */
package com.ali.user.mobile.core.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class NetWorkInfo {
    private static final String TAG = "NetWorkInfoUtil";

    /**
     * Uppercase hex only, so MAC values must be uppercased before matching.
     */
    private final static Pattern pattern = Pattern.compile("^([0-9A-F]{2}:){5}([0-9A-F]{2})$");

    static private WifiManager mWifiManager;

    static private WifiInfo mWifiInfo;

    /**
     * With no application context, both fields stay null and the getters fall back to "".
     */
    public static void init() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mWifiInfo = mWifiManager.getConnectionInfo();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String getWifiMac() {
        checkNull();
        String wifiaddr = null;
        try {
            if (mWifiManager != null && mWifiManager.isWifiEnabled() && mWifiInfo != null) {
                // e.g. "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF", which matches the pattern.
                wifiaddr = mWifiInfo.getMacAddress().toUpperCase().trim();
                // An all-zero address or a string that does not match the pattern is treated as no
                // address.
                if (!"00:00:00:00:00:00".equals(wifiaddr) && pattern.matcher(wifiaddr).matches()) {
                } else {
                    wifiaddr = "";
                }
            }

            // With no usable live MAC, the last value saved here is returned; a valid one
            // overwrites the stored copy.
            if (wifiaddr == null || "".equals(wifiaddr)) {
                SharedPreferences sharedPreferences = DataProviderFactory.getApplicationContext().getSharedPreferences(
                    DeviceInfo.MAC_ADDRESS, 0);
                wifiaddr = sharedPreferences.getString(DeviceInfo.MAC_ADDRESS, null);
            } else {
                SharedPreferences sp = DataProviderFactory.getApplicationContext().getSharedPreferences(DeviceInfo.MAC_ADDRESS,
                    Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(DeviceInfo.MAC_ADDRESS, wifiaddr);
                editor.commit();
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "NetWorkInfoUtil.getWifiMac()", e);
        }
        return wifiaddr == null ? "" : wifiaddr;
    }

    /**
     * wifi名称，同getSsid()
     */
    public static String getWifiNodeName() {
        String wifiNodeName = "";
        wifiNodeName = getSsid();
        return wifiNodeName;
    }

    /**
     * BSSID 在 WIFI连接时可以得到AP的MAC地址，即BSSID
     */
    public static String getBssid() {
        checkNull();
        String bssid = null;
        try {
            if (mWifiInfo == null) {
                return "";
            }
            bssid = mWifiInfo.getBSSID();
        } catch (Exception e) {
            AliUserLog.e(TAG, "NetWorkInfoUtil.getBssid()", e);
        }
        return bssid == null ? "" : bssid.trim();
    }

    /**
     * SSID 即当前连接的wifi名称
     */
    public static String getSsid() {
        checkNull();
        String ssid = null;
        try {
            if (mWifiInfo == null) {
                return "";
            }
            ssid = mWifiInfo.getSSID();
        } catch (Exception e) {
            AliUserLog.e(TAG, "NetWorkInfoUtil.getSsid()", e);
        }
        return ssid == null ? "" : ssid.trim();
    }

    /**
     * 判断wifi网络是否可用
     * 
     * @return "true" 标识可用 "false" 标识不可用
     */
    public static String getActive() {
        // Does not call checkNull, so before any init it reports "false"; an IP of 0 means no
        // address has been assigned.
        int ipAddress = mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
        return ((mWifiManager == null || !mWifiManager.isWifiEnabled() || ipAddress == 0) ? false : true) + "";
    }

    public static String getIPAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback one, which may be IPv4 or IPv6.
            for (Enumeration<NetworkInterface> en = java.net.NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            AliUserLog.e(TAG, "NetWorkInfoUtil.getIPAddress()", ex);
        }
        // Reached when no non-loopback address exists or the lookup throws.
        return null;
    }

    private static void checkNull() {
        if (mWifiManager == null) {
            init();
        }
    }
}
