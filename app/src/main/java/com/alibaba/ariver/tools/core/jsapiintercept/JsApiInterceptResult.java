/*
 * Carries one interceptor's verdict on a JS API call: whether to take it over, the mocked JSON
 * result, and an optional delay before returning it. intercept() sets the flag with the given
 * result, while doNothing() leaves the flag false and uses a shared empty object. The delay fields
 * stay false and 0 unless their setters are called.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.fastjson.JSONObject;

public class JsApiInterceptResult {

    /**
     * Every doNothing() result holds this same instance, so a change made through one result shows
     * in all of them.
     */
    private static JSONObject EMPTY = new JSONObject();

    private boolean needReturnResultDelay;

    private boolean interceptJsApiCall;

    private long delayTime;

    private JSONObject mockedJsApiCallResult;

    public boolean needReturnResultDelay() {
        return needReturnResultDelay;
    }

    public void setNeedReturnResultDelay(boolean needReturnResultDelay) {
        this.needReturnResultDelay = needReturnResultDelay;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public JsApiInterceptResult(boolean needModify, JSONObject mockedJsApiCallResult) {
        this.interceptJsApiCall = needModify;
        this.mockedJsApiCallResult = mockedJsApiCallResult;
    }

    public static JsApiInterceptResult intercept(JSONObject mockedJsApiCallResult) {
        return new JsApiInterceptResult(true, mockedJsApiCallResult);
    }

    public static JsApiInterceptResult doNothing() {
        return new JsApiInterceptResult(false, EMPTY);
    }

    public boolean needInterceptJsApiCall() {
        return interceptJsApiCall;
    }

    public void setInterceptJsApiCall(boolean interceptJsApiCall) {
        this.interceptJsApiCall = interceptJsApiCall;
    }

    public JSONObject getMockedJsApiCallResult() {
        return mockedJsApiCallResult;
    }

    public void setMockedJsApiCallResult(JSONObject mockedJsApiCallResult) {
        this.mockedJsApiCallResult = mockedJsApiCallResult;
    }
}
