/*
 * Holds a static, thread-safe table that maps SSR request header names to key names, filled once
 * when the class loads. Most names map to themselves, while a few drop their prefix, such as
 * "x-sid" to "sid", "x-t" to "t" and "x-ssr-pv" to "ssr-pv"; "x-appkey" becomes "appKey" with a
 * capital K.
 */
package ssr.network;

import java.util.concurrent.ConcurrentHashMap;

/**
 * HeaderKeys
 */
public final class SsrHeaderKeys extends SsrBase {

    /**
     * Declared as a raw map, so lookups return Object and need a cast; the initial capacity of 64
     * leaves room above the 21 entries added below.
     */
    public static final ConcurrentHashMap headerKeys = new ConcurrentHashMap(64);
    static {
        headerKeys.put("x-sid", "sid");
        headerKeys.put("x-t", "t");
        headerKeys.put("x-appkey", "appKey");
        headerKeys.put("x-ttid", "ttid");
        headerKeys.put("x-utdid", "utdid");
        headerKeys.put("x-sign", "sign");
        headerKeys.put("x-uid", "uid");
        headerKeys.put("x-umt", "umt");
        headerKeys.put("x-mini-wua", "x-mini-wua");
        headerKeys.put("x-app-ver", "x-app-ver");
        headerKeys.put("user-agent", "user-agent");
        headerKeys.put("x-falco-id", "x-falco-id");
        headerKeys.put("x-sgext", "x-sgext");
        headerKeys.put("x-ssr-pv", "ssr-pv");
        // service
        headerKeys.put("x-service-unit", "x-service-unit");
        headerKeys.put("x-service-domain", "x-service-domain");
        headerKeys.put("x-service-ips", "x-service-ips");
        headerKeys.put("x-service-token", "x-service-token");
        // device
        headerKeys.put("x-device-level", "x-device-level");
        headerKeys.put("x-device-env", "x-device-env");
        headerKeys.put("x-s-c", "x-s-c");
    }
}
