// Stand-in for the IM SDK class WVResult (com.alibaba.mobileim.extra.xblink.jsbridge.WVResult): the answer of a JS bridge call: a result code and the data fields the plugin adds, as one JSON object.
package com.alibaba.mobileim.extra.xblink.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private String result;
    private final JSONObject data = new JSONObject();

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a null key is not kept
        }
    }

    /** The data with the result code under "ret". */
    public String toJsonString() {
        try {
            JSONObject out = new JSONObject(data.toString());
            if (result != null) {
                out.put("ret", result);
            }
            return out.toString();
        } catch (JSONException e) {
            return data.toString();
        }
    }
}
