// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexInstance. The engine itself is not here.
package com.taobao.android.weex;

public class WeexInstance {
    private com.taobao.android.weex.config.WeexApmCustomData weexApmCustomData;

    /** The custom performance data (start times) the instance reports with. */
    public void setWeexApmCustomData(com.taobao.android.weex.config.WeexApmCustomData data) { weexApmCustomData = data; }
}
