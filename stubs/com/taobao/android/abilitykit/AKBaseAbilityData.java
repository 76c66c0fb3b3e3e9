// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKBaseAbilityData: the data an ability is run
// with: its parameters (a JSON object), read by key. The engine itself is not here.
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AKBaseAbilityData {
    private final JSONObject params;

    public AKBaseAbilityData() { this(null); }

    public AKBaseAbilityData(JSONObject params) { this.params = params; }

    /** The whole parameters (null when none were given). */
    public JSONObject getParams() { return params; }

    public Object get(String key) { return params == null ? null : params.get(key); }

    public boolean getBoolean(String key) { return params != null && params.getBooleanValue(key); }

    public JSONArray getJSONArray(String key) { return params == null ? null : params.getJSONArray(key); }

    public JSONObject getJSONObject(String key) { return params == null ? null : params.getJSONObject(key); }

    public String getString(String key) { return params == null ? null : params.getString(key); }

    public int getInt(String key) { return params == null ? 0 : params.getIntValue(key); }

    /** A result for the caller; without an engine there is none listening, so it is logged. */
    public void callback(String key, AKAbilityExecuteResult result) {
        android.util.Log.i("AKBaseAbilityData", "callback " + key + ": " + (result == null ? null : result.getResult()));
    }
}
