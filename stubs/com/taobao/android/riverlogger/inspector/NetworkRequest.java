// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.NetworkRequest. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public class NetworkRequest {
    public Object headers;
    public Object method;
    public Object postData;
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public NetworkRequest() {
    }
    public NetworkRequest(String p0) {
        this.args = new Object[] {p0};
    }
}
