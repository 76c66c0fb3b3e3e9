// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.NetworkResponse. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public class NetworkResponse {
    public Object fromDiskCache;
    public org.json.JSONObject otherInfo;
    public void putHeader(String p0, String p1) { }
    public Object status;
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public NetworkResponse() {
    }
    public NetworkResponse(String p0) {
        this.args = new Object[] {p0};
    }
}
