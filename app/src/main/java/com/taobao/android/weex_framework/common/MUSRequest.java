/*
 * Mutable holder for one outgoing request. Each construction takes a unique trace id from a
 * process-wide atomic counter and sets a default timeout and an empty thread-safe parameter map.
 */
package com.taobao.android.weex_framework.common;

import com.taobao.android.weex_framework.devtool.NetworkResourceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSRequest {
    public static class RequestContext {
        public int instanceId;

        public NetworkResourceType resourceType;

        /**
         * The resource type comes first and the instance id second.
         */
        public RequestContext(NetworkResourceType type, int instanceId) {
            this.instanceId = instanceId;
            this.resourceType = type;
        }
    }

    // ms
    // 默认超时时间
    public static final int DEFAULT_TIMEOUT_MS = 3000;
    /**
     * trace id ,全局唯一id
     */
    public final String traceId;
    /**
     * 请求的url地址
     */
    public String url;
    /**
     * 请求的方式
     */
    public String method;
    /**
     * 请求的参数，key-value格式
     */
    public final Map<String, String> params;
    /**
     * 请求的主体
     */
    public String body;
    /**
     * 超时时间
     */
    public int timeOutMs;

    public boolean disableTelvoTec;

    /**
     * May stay null. NetworkTracker then keeps its default instance id and resource type.
     */
    public RequestContext requestContext;

    public double telvotecEndTime;
    public double startTime;

    public byte[] byteBody;

    public MUSRequest() {
        // The counter starts at 0, so the first request gets "WX_Req_1" and the second "WX_Req_2".
        // incrementAndGet keeps ids distinct across threads until the int wraps past
        // Integer.MAX_VALUE.
        this.traceId = "WX_Req_" + globalTraceId.incrementAndGet();
        this.timeOutMs = DEFAULT_TIMEOUT_MS;
        // ConcurrentHashMap rejects null keys and values, so every parameter must be non-null.
        this.params = new ConcurrentHashMap<>();
        this.disableTelvoTec = false;
    }

    private final static AtomicInteger globalTraceId = new AtomicInteger(0);
}
