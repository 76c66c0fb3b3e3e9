/*
 * Reads the device's HTTP proxy settings. Before Honeycomb it uses android.net.Proxy's defaults;
 * from Honeycomb on it reads the http.proxyHost and http.proxyPort system properties. getProxy
 * joins host and port into one string.
 */
package com.taobao.accs.utl;

import android.net.Proxy;
import android.os.Build;

/**
 * 获取ip信息
 */
public class IpInfoUtil {
    private static final String TAG = "IpInfoUtil";

    /**
     * 获取代理ip
     */
    public static String getProxyIp() {
        String host;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            host = Proxy.getDefaultHost();
        } else {
            host = System.getProperty("http.proxyHost");
        }
        return host;
    }

    /**
     * 获取代理ip端口
     */
    public static int getProxyPort() {
        // -1 means no port; it stays -1 when the property is missing or not a number, since
        // parseInt throws NumberFormatException for both.
        int port = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            port = Proxy.getDefaultPort();
        } else {
            try {
                port = Integer.parseInt(System.getProperty("http.proxyPort"));
            } catch (NumberFormatException e) {
            }
        }
        return port;
    }

    /**
     * 获取代理地址(ip:端口)
     */
    public static String getProxy() {
        // Concatenation turns a null host into text, so with no proxy and port -1 the result is
        // "null:-1" rather than null.
        String proxy = getProxyIp() + ":" + getProxyPort();
        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d( TAG,"getProxy:" + proxy);
        }
        return proxy;
    }
}
