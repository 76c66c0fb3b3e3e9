// Stand-in for the Weex SDK class com.taobao.weex.common.WXPerformance. The engine itself is not here.
package com.taobao.weex.common;

public class WXPerformance {
    public Object JSLibInitTime;
    public Object JSLibSize;
    public Object JSLibVersion;
    public Object JSTemplateSize;
    public Object WXSDKVersion;
    public Object actualNetworkTime;
    public Object bizType;
    public Object callCreateInstanceTime;
    public Object communicateTime;
    /** How many components the page made (the engine counts them; none here). */
    public double componentCount;
    public Object errCode;
    public Object errMsg;
    public Object fsRenderTime;
    public Object localReadTime;
    public Object networkTime;
    public Object pageName;
    public Object renderTimeOrigin;
    public Object screenRenderTime;
    public Object templateLoadTime;
    public Object templateUrl;
    public Object totalTime;
}
