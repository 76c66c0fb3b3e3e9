/*
 * Mutable holder for one outgoing request: URL, method, body, per-request timeout and parameters.
 */
package com.taobao.android.muise_sdk.common;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSRequest {

    public static final int DEFAULT_TIMEOUT_MS = 3 * 1000;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    /**
     * A ConcurrentHashMap, so putting a null key or value throws.
     */
    public final Map<String, String> params = new ConcurrentHashMap();
    public String url;
    public String method;
    public String body;
    public int timeOutMs = DEFAULT_TIMEOUT_MS;
}
