/*
 * Holds the outcome of one bridge call: the WindVane callback context it must answer on, a success
 * flag, and a JSON object built up with addData or replaced wholesale by setData. toString gives
 * the payload text, preferring a raw string from setDataString over the JSON object.
 */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mtop JsBridge请求 结果封装类
 * <p>可设置封装Json数据,也可直接设置json string</p>
 */
class MtopResult {

    private WVCallBackContext jsContext = null;
    private boolean success = false;
    /**
     * Starts empty so addData works right away.
     */
    private JSONObject result = new JSONObject();
    private String dataString = null;

    public MtopResult() {

    }

    public MtopResult(WVCallBackContext context) {
        this.jsContext = context;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public void setData(JSONObject data) {
        if (data != null) {
            // A null argument is ignored and the previous object is kept.
            this.result = data;
        }
    }

    public void addData(String key, String value) {
        // Null keys or values are ignored; an existing key is overwritten, as when parseResult
        // replaces the preset ret.
        if (key != null && value != null) {
            try {
                this.result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addData(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                this.result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WVCallBackContext getJsContext() {
        return jsContext;
    }

    @Override
    public String toString() {
        // A string set by setDataString takes precedence, so later addData calls do not show up in
        // the output.
        return dataString != null ? dataString : result.toString();
    }
}
