// Stand-in for the PopLayer (pop-up layer) SDK class HuDongPopRequest: only what the app calls.
package com.alibaba.poplayer.trigger;

public class HuDongPopRequest extends com.alibaba.poplayer.layermanager.PopRequest {
    /** The activity the pop is attached to, held weakly. */
    public java.lang.ref.WeakReference<android.app.Activity> attachActivity;
    public static com.alibaba.poplayer.trigger.BaseConfigItem getConfigFromRequest(Object arg0) { return null; }
    public com.alibaba.poplayer.trigger.BaseConfigItem getConfigItem() { return null; }
    public java.util.Map<String, Object> getCrowdPopCheckResponse() { return null; }
    /** The domain the pop belongs to (the app's code tells 2 from the others); none here. */
    public int getDomian() { return 0; }
    public com.alibaba.poplayer.trigger.Event getEvent() { return null; }
    public static String getIndexId(com.alibaba.poplayer.layermanager.PopRequest arg0) { return null; }
    public java.util.Map<String, Object> getPopCheckResponse() { return null; }
    public static String getUUID(Object arg0) { return null; }
}
