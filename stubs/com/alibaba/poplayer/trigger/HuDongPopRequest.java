// Stand-in for the PopLayer (pop-up layer) SDK class HuDongPopRequest: only what the app calls.
package com.alibaba.poplayer.trigger;

public class HuDongPopRequest extends com.alibaba.poplayer.layermanager.PopRequest {
    public Object attachActivity;
    public static com.alibaba.poplayer.trigger.BaseConfigItem getConfigFromRequest(Object arg0) { return null; }
    public com.alibaba.poplayer.trigger.BaseConfigItem getConfigItem() { return null; }
    public java.util.Map<String, Object> getCrowdPopCheckResponse() { return null; }
    public Object getDomian() { return null; }
    public Object getEvent() { return null; }
    public static String getIndexId(com.alibaba.poplayer.layermanager.PopRequest arg0) { return null; }
    public java.util.Map<String, Object> getPopCheckResponse() { return null; }
    public static String getUUID(Object arg0) { return null; }
}
