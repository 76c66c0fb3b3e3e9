/*
 * Holds one recorded JS API call: app, call id, API name, page, call mode, request params, result,
 * and the start and callback timestamps. Models are made through the nested Builder, whose chained
 * setters fill fields that build() copies into a new model. After that, most fields stay writable
 * through setters, but call mode is fixed once built. The cost is callback time minus start time,
 * which both toString and toJson use, and the static comparator orders models by start time.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Comparator;

/**
 * jsapi性能模型
 */
@Keep
public class JsApiPerformanceModel {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private String mAppId;
    private String mCallId;
    private String mJsApiName;
    private JSONObject mCallParam;
    /**
     * Start and callback timestamps in the same unit; toString labels their difference as ms, e.g.
     * start 1000 and callback 1250 give a cost of 250.
     */
    private long mStartCallTime;
    private long mCallbackTime;
    /**
     * Free-form mode string with no setter; toJson exports it under the key isSync.
     */
    private String mCallMode;
    private String mPage;
    private JSONObject mCallResult;

    /**
     * Copies each builder field, so JSON params and results are the same objects the builder held,
     * and any field the builder never set arrives as null or 0.
     */
    public JsApiPerformanceModel(Builder builder) {
        mAppId = builder.mAppId;
        mCallId = builder.mCallId;
        mJsApiName = builder.mJsApiName;
        mCallParam = builder.mCallParam;
        mStartCallTime = builder.mStartCallTime;
        mCallbackTime = builder.mCallbackTime;
        mCallMode = builder.mCallMode;
        mPage = builder.mPage;
        mCallResult = builder.mCallResult;
    }

    /**
     * Orders by start time ascending using comparisons instead of subtracting the two longs, so a
     * large gap cannot overflow an int result; equal start times give 0, so a stable sort keeps
     * their prior order.
     */
    public static final Comparator<JsApiPerformanceModel> PERFORMANCE_MODEL_COMPARATOR = new Comparator<JsApiPerformanceModel>() {
        @Override
        public int compare(JsApiPerformanceModel o1, JsApiPerformanceModel o2) {
            return o1.getStartCallTime() < o2.getStartCallTime() ? -1 : (o1.getStartCallTime() == o2.getStartCallTime() ? 0 : 1);
        }
    };

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getCallId() {
        return mCallId;
    }

    public void setCallId(String callId) {
        this.mCallId = callId;
    }

    public String getJsApiName() {
        return mJsApiName;
    }

    public void setJsApiName(String jsApiName) {
        this.mJsApiName = jsApiName;
    }

    public JSONObject getCallParam() {
        return mCallParam;
    }

    public void setCallParam(JSONObject callParam) {
        this.mCallParam = callParam;
    }

    public long getStartCallTime() {
        return mStartCallTime;
    }

    public void setStartCallTime(long startCallTime) {
        this.mStartCallTime = startCallTime;
    }

    public long getCallbackTime() {
        return mCallbackTime;
    }

    public void setCallbackTime(long callbackTime) {
        this.mCallbackTime = callbackTime;
    }

    public String getCallMode() {
        return mCallMode;
    }

    public void setCallResult(JSONObject mCallResult) {
        this.mCallResult = mCallResult;
    }

    public JSONObject getCallResult() {
        return mCallResult;
    }

    public String getPage() {
        return mPage;
    }

    public void setPage(String page) {
        this.mPage = page;
    }

    @Override
    public String toString() {
        // Joins fields with arrow separators into a single log line, printing the literal null for
        // missing params or result instead of calling toJSONString on them.
        return "appId=" + mAppId + "->" +
                "jsapi name=" + mJsApiName + "->" +
                "page=" + mPage + "->" +
                "call mode=" + mCallMode + "->" +
                "start call time=" + mStartCallTime + "->" +
                "cost time=" + (mCallbackTime - mStartCallTime) + "ms" + "->" +
                "call param=" + ((mCallParam != null) ? mCallParam.toJSONString() : "null") + "->" +
                "call result=" + ((mCallResult != null) ? mCallResult.toJSONString() : "null");
    }

    /**
     * Builds the export object with renamed keys: isSync from call mode, order from call id,
     * reqParams as given (possibly null), and respData, which falls back to an empty object when
     * no result was recorded; app id and page are not exported.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        result.put("name", mJsApiName);
        result.put("cost", mCallbackTime - mStartCallTime);
        result.put("startTime", mStartCallTime);
        result.put("isSync", mCallMode);
        result.put("order", mCallId);
        result.put("reqParams", mCallParam);
        result.put("respData", mCallResult == null ? new JSONObject() : mCallResult);
        return result;
    }

    @Keep
    public static class Builder {

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }

        private String mAppId;
        private String mCallId;
        private String mJsApiName;
        private JSONObject mCallParam;
        private long mStartCallTime;
        private long mCallbackTime;
        private String mCallMode;
        private String mPage;
        private JSONObject mCallResult;

        public Builder appId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder callId(String callId) {
            this.mCallId = callId;
            return this;
        }

        public Builder jsApiName(String jsApiName) {
            this.mJsApiName = jsApiName;
            return this;
        }

        public Builder callParam(JSONObject callParam) {
            this.mCallParam = callParam;
            return this;
        }

        public Builder startCallTime(long startCallTime) {
            this.mStartCallTime = startCallTime;
            return this;
        }

        public Builder callbackTime(long callbackTime) {
            this.mCallbackTime = callbackTime;
            return this;
        }

        public Builder callMode(String callMode) {
            this.mCallMode = callMode;
            return this;
        }

        public Builder page(String page) {
            this.mPage = page;
            return this;
        }

        public Builder callResult(JSONObject mCallResult) {
            this.mCallResult = mCallResult;
            return this;
        }

        /**
         * Each call constructs a fresh model from the current builder values, so one builder can
         * produce several models.
         */
        public JsApiPerformanceModel build() {
            return new JsApiPerformanceModel(this);
        }
    }
}
