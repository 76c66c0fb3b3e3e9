// Stand-in for the Weex 2 SDK class com.taobao.android.weex.config.WeexApmCustomData. The engine itself is not here.
package com.taobao.android.weex.config;

public class WeexApmCustomData {
    public void setWxCustomContainerStartTimeStamp(long p0) { }
    public void setWxCustomStartTimeStamp(long p0) { }
}
