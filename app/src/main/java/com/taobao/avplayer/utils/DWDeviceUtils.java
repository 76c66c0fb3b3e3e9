/*
 * Finds a device MAC address with the standard java.net interface scan: the first interface that
 * holds a non-loopback address and reports a non-empty hardware address wins, and its bytes become
 * lowercase colon-separated hex.
 */
package com.taobao.avplayer.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 手机硬件支持程序类
 *
 */
public class DWDeviceUtils {
    /*是否已获取H256支持信息*/
    private static boolean sSupportH256Goted = false;
    /*CPU核心数量*/
    private static float mCoreNums = 0.0f;
    /*最大CPU频率*/
    private static float mMaxCpuFreq = 0.0f;

    /**
     * The hardware address ("aa:bb:cc:dd:ee:ff") of the interface that holds the device's first
     * non-loopback address; "" when there is none or it can't be read.
     */
    public static String getLocalMacAddressFromIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when none exist, so the null check ends the
            // scan with "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    // Loopback addresses are passed over, so an interface carrying only loopback
                    // addresses is never read.
                    if (addresses.nextElement().isLoopbackAddress()) {
                        continue;
                    }
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        // The break leaves only the address loop, so the scan moves on to the next
                        // interface.
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Formatter prints a negative byte as its unsigned value, so (byte) 0xAB
                        // gives "ab".
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Throwable e) {
            // fall through
        }
        // Reached when no interface qualifies or when any Throwable was swallowed above.
        return "";
    }
}
