// Stand-in for the Weex SDK class com.taobao.weex.common.WXPerformance. The engine itself is not here.
package com.taobao.weex.common;

public class WXPerformance {
    public long JSLibInitTime;
    public double JSLibSize;
    public String JSLibVersion;
    public double JSTemplateSize;
    public String WXSDKVersion;
    public long actualNetworkTime;
    public String bizType;
    public long callCreateInstanceTime;
    public long communicateTime;
    /** How many components the page made (the engine counts them; none here). */
    public double componentCount;
    public String errCode;
    public String errMsg;
    public long fsRenderTime;
    public long localReadTime;
    public long networkTime;
    public String pageName;
    public long renderTimeOrigin;
    public long screenRenderTime;
    public long templateLoadTime;
    public String templateUrl;
    public long totalTime;
}
