// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKBaseAbilityData. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKBaseAbilityData {
    public void callback(String p0, com.taobao.android.abilitykit.AKAbilityExecuteResult p1) { }
    public Object get(String p0) { return null; }
    public boolean getBoolean(String p0) { return false; }
    public com.alibaba.fastjson.JSONArray getJSONArray(String p0) { return null; }
    public com.alibaba.fastjson.JSONObject getJSONObject(String p0) { return null; }
    public com.alibaba.fastjson.JSONObject getParams() { return null; }
    public String getString(String p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AKBaseAbilityData() {
    }
    public AKBaseAbilityData(com.alibaba.fastjson.JSONObject p0) {
        this.args = new Object[] {p0};
    }
}
