/*
 * Plain holder for a request's outcome: error code and message, status code as a string, response
 * headers, raw body bytes and extra values.
 */
package com.taobao.android.muise_sdk.common;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Map;

public class MUSResponse {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public String errorCode;

    public String errorMsg;

    public Map<String, Object> extendParams;

    public byte[] originalData;

    /**
     * 请求的状态码
     */
    public String statusCode;

    /**
     * 请求响应头信息
     */
    public Map<String, List<String>> headers;
}
