// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexInstance. The engine itself is not here.
package com.taobao.android.weex;

public class WeexInstance {
    /** The APM data the container gives the instance (its start times). */
    private com.taobao.android.weex.config.WeexApmCustomData weexApmCustomData;

    /** The engine numbers its instances; none runs here. */
    public int getInstanceId() { return 0; }

    public void setWeexApmCustomData(com.taobao.android.weex.config.WeexApmCustomData data) { this.weexApmCustomData = data; }
}
