// Stand-in for the network SDK class anetwork.channel.http.NetworkSdkSetting: initialises the network SDK
// with the app context and parameters (ttid, device id, environment, ...).
package anetwork.channel.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import anet.channel.GlobalAppRuntimeInfo;

public class NetworkSdkSetting {
    public static volatile Context context;
    private static final Map<String, Object> PARAMS = new HashMap<String, Object>();

    public static void init(Context ctx) {
        init(ctx, null);
    }

    public static void init(Context ctx, HashMap<String, Object> params) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            GlobalAppRuntimeInfo.setContext(context);
        }
        if (params != null) {
            synchronized (PARAMS) {
                PARAMS.putAll(params);
            }
            Object deviceId = params.get("deviceid");
            if (deviceId instanceof String) {
                GlobalAppRuntimeInfo.setUtdid((String) deviceId);
            }
        }
    }

    /** Traffic figures; none are collected here. */
    public static volatile Object trafficStatistics;
    private static volatile javax.net.ssl.HostnameVerifier hostnameVerifier;
    private static volatile javax.net.ssl.SSLSocketFactory sslSocketFactory;

    public static javax.net.ssl.HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    /** The system HTTP proxy, or null. */
    public static java.net.Proxy getHttpProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        int port;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress.createUnresolved(host, port));
    }

    public static Context getContext() {
        return context;
    }

    public static Object getParam(String key) {
        synchronized (PARAMS) {
            return PARAMS.get(key);
        }
    }
}
