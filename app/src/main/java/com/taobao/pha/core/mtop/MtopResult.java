/*
 * Holds one mtop outcome: a success flag, a JSON object of fields, an optional raw body and the
 * callback that receives it. toString returns the raw body when one is set, otherwise the JSON
 * fields, so a decoded body replaces ret and code in what the caller sees.
 */
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;

import org.json.JSONArray;

class MtopResult {
    private boolean success = false;
    /**
     * The addData overloads skip a null name or value; adding a name again replaces it, which is
     * how ret gets overwritten.
     */
    private JSONObject result = new JSONObject();
    private String retCode;
    private String dataString = null;
    private IDataCallback<String> callback;

    public MtopResult(IDataCallback<String> callback) {
        this.callback = callback;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public void addData(String name, String content) {
        if (name != null && content != null) {
            result.put(name, content);
        }
    }

    public void addData(String name, JSONArray content) {
        if (name != null && content != null) {
            result.put(name, content);
        }
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public IDataCallback<String> getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        // A set body wins even when it is empty.
        if (this.dataString != null) {
            return this.dataString;
        }

        return this.result.toString();
    }
}
