/*
 * Reports whether an HTTP proxy is configured. On API 14 and later it reads JVM system properties;
 * on older releases it reads the android.net.Proxy host and port, the only use of the context.
 */
package com.alibaba.wxlib.util.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpUtil {
    static {
        ReportUtil.addClassCallTime(-704736976);
    }

    /**
     * 检测是否有用到代理
     */
    public static boolean detectIfProxyExist(Context context) {
        boolean useProxy = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));

            if ((proxyAddress == null) || (proxyPort == -1)) {
                useProxy = false;
            } else {
                useProxy = true;
            }
        } else {
            final String proxyAddress = Proxy.getHost(context);

            final int proxyPort = Proxy.getPort(context);

            if ((proxyAddress == null) || (proxyPort == -1)) {
                useProxy = false;
            } else {
                useProxy = true;
            }
        }

        return useProxy;
    }
}
