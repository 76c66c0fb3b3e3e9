/*
 * Helpers for network monitoring data. They define a set of negative error codes and build a
 * string map from an error message, stack trace, proxy state and request settings. They also look
 * up the local resolver's address for a host and the device's configured DNS servers. Exceptions
 * inside the helpers are caught and yield a partial map, null, or a partial list.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StackTraceUtil;

import pnf.this_.object.does.not.Exist;

public class StatisticsUtil {

    public static final String NET_EXCEPTION_MONITOR_POINT = "NetworkError";// 网络异常
    public static final String NET_STATS_MONITOR_POINT = "network";// 监控点
    public static final String NET_STATS_MODULE = "networkPrefer";// 监控分组

    /**
     * 网络异常错误码
     */
    public static final int TYPE_OFFSET = -200;
    /**
     * Most codes sit below an offset of -200; for example, TYPE_CONN_EXCEPTION is -200 - 2 = -202.
     * The values are not in declaration order, so check for clashes before adding one.
     */
    public static final int TYPE_HTTPDNS_EXCEPTION = TYPE_OFFSET - 1;
    public static final int TYPE_CONN_EXCEPTION = TYPE_OFFSET - 2;
    public static final int TYPE_CONNECT_TIMEOUT_EXCEPTION = TYPE_OFFSET - 3;
    public static final int TYPE_UNCAUGHT_EXCEPTION = TYPE_OFFSET - 99;
    public static final int TYPE_HTTPS_EXCEPTION = TYPE_OFFSET - 5;
    public static final int TYPE_CERIFICATE_EXCEPTION = TYPE_OFFSET - 61;
    public static final int TYPE_SOCKET_TIMEOUT_EXCEPTION = TYPE_OFFSET - 4;
    public static final int TYPE_GET_REQUEST_HEADER_EXCEPTION = TYPE_OFFSET - 41;
    public static final int TYPE_REMOTE_CALL_EXCEPTION = TYPE_OFFSET - 31;
    public static final int TYPE_REMOTE_SERVICE_EXCEPTION = TYPE_OFFSET - 32;
    public static final int TYPE_SPDY_INNER_EXCEPTION = TYPE_OFFSET - 21;
    public static final int TYPE_SPDY_SESSION_RESET_STREAM = TYPE_OFFSET - 22;
    public static final int TYPE_SPDY_SSL_DEGRADE = TYPE_OFFSET - 23;
    /**
     * Fixed value outside the -200 offset scheme.
     */
    public static final int TYPE_SPDY_DEGRADE = -9001; // spdy 降级异常
    public static final int TYPE_NCACHE_NPE = TYPE_OFFSET - 51;
    public static final int TYPE_SYNC_API = TYPE_OFFSET - 62;

    /**
     * Builds the same map with no request details, since config is passed as null.
     */
    public static Map<String, String> getArgsMap(String errorMsg, Throwable e) {
        Exist.b(Exist.a() ? 1 : 0);
        return getArgsMap(errorMsg, e, null);
    }

    /**
     * Keys are filled in order. If a helper throws, filling stops at that point and the map built
     * so far is returned.
     */
    public static Map<String, String> getArgsMap(String errorMsg, Throwable e, RequestConfig config) {
        Exist.b(Exist.a() ? 1 : 0);
        Map<String, String> argsMap = new HashMap();
        try {

            argsMap.put("errorMsg", errorMsg);

            if (e != null) {
                argsMap.put("exceptionStack", StackTraceUtil.getStackTrace(e));
            }
            argsMap.put("isProxy", (NetworkStatusHelper.isProxy()) ? "1" : "0");
            argsMap.put("proxyType", NetworkStatusHelper.getProxyType());

            // Request fields are added only when a config is given; isDNS is "1" when the config
            // carries DNS info.
            if (config != null) {
                argsMap.put("protocolType", String.valueOf(config.getConnType()));
                argsMap.put("isSSL", (config.isSsl()) ? "1" : "0");
                argsMap.put("isDNS", (config.getDnsInfo() != null) ? "1" : "0");
                argsMap.put("port", config.getPort());
            }
        } catch (Throwable e2) {
            // ignore
        }
        return argsMap;
    }

    /**
     * Resolves the host through the system resolver and returns the textual form of the resulting
     * address, or null when resolution throws.
     */
    public static String getLocalDnsIp(String host) {
        Exist.b(Exist.a() ? 1 : 0);
        String strIp = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            strIp = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strIp;
    }

    /**
     * 通过反射读取android.os.SystemProperties获取当前的DNS地址
     */
    public static ArrayList<String> getDnsInfo() {
        Exist.b(Exist.a() ? 1 : 0);
        ArrayList<String> dnsList = null;
        try {
            // Method to get the hidden class
            Class<?>[] paramTypes = {String.class};
            // android.os.SystemProperties is not public API, so it is reached by reflection. If
            // the class or its get method is missing, the catch runs before the list exists and
            // null is returned.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", paramTypes);
            dnsList = new ArrayList<>();
            // Add each key in the arrayList
            String[] dnsKeys = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            int i = 0;
            int length = dnsKeys.length;
            // Reads net.dns1 to net.dns4 in order, skipping empty values and keeping repeats once;
            // values "a", "", "a", "b" give [a, b].
            for (; i < length; ++i) {
                // Get the value for one key
                String value = (String) method.invoke(null, dnsKeys[i]);
                if ((value != null) && (!("".equals(value)))) {
                    // Check if one element is already in the List to avoid
                    // duplication
                    if (!dnsList.contains(value)) {
                        dnsList.add(value);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The result may be null, empty, or partial if an invoke failed partway through the keys.
        return dnsList;
    }
}
