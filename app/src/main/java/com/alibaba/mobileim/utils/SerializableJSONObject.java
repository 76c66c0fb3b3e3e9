/*
 * A JSONObject that also declares Serializable, with two constructors that pass straight to
 * JSONObject: one parses a JSON string, the other copies the named keys from an existing object.
 */
package com.alibaba.mobileim.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializableJSONObject extends JSONObject implements Serializable {
    static {
        ReportUtil.addClassCallTime(1676409708);
        ReportUtil.addClassCallTime(1028243835);
    }

    public SerializableJSONObject(String jsonObj) throws JSONException {
        super(jsonObj);
    }

    public SerializableJSONObject(JSONObject json, String[] importantKeys) throws JSONException {
        super(json, importantKeys);
    }
}
