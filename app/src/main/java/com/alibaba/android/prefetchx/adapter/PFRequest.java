/*
 * Mutable request holder that converts to and from WXRequest field by field, with a default
 * timeout of 3000 ms.
 */
package com.alibaba.android.prefetchx.adapter;

import com.taobao.weex.common.WXRequest;

import java.util.Map;

public class PFRequest {
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    public String url;

    public String method;

    public String body;

    public Map<String, String> paramMap;

    public int timeoutMs = DEFAULT_TIMEOUT_MS;


    public PFRequest() {

    }

    /**
     * Copies references, so paramMap stays shared with the source WXRequest.
     */
    public PFRequest(WXRequest request) {
        this.paramMap = request.paramMap;
        this.url = request.url;
        this.method = request.method;
        this.body = request.body;
        this.timeoutMs = request.timeoutMs;
    }


    /**
     * Builds a new WXRequest on each call, which still shares this paramMap.
     */
    public WXRequest toWXRequest() {
        WXRequest request = new WXRequest();
        request.paramMap = paramMap;
        request.url = url;
        request.method = method;
        request.body = body;
        request.timeoutMs = timeoutMs;
        return request;
    }

}
