// Stand-in for the PopLayer (pop-up layer) SDK class PopLayer: only what the app calls. getCurrentTimeStamp reads the clock.
package com.alibaba.poplayer;

public class PopLayer {
    private static final class Holder {
        static final com.alibaba.poplayer.PopLayer INSTANCE = new com.alibaba.poplayer.PopLayer();
    }
    // The pop layer the app built (as in the SDK, the last one constructed with its adapters).
    private static volatile com.alibaba.poplayer.PopLayer sReference;
    public PopLayer(com.alibaba.poplayer.norm.IFaceAdapter arg0, com.alibaba.poplayer.norm.IConfigAdapter arg1) { sReference = this; }
    public PopLayer() { }
    public PopLayer(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) { sReference = this; }
    public boolean isValidActivity(android.app.Activity activity) { return false; }
    public boolean isValidConfig(com.alibaba.poplayer.trigger.BaseConfigItem configItem) { return false; }
    public Object mActivitiesMustBroadcastPop;
    public com.alibaba.poplayer.norm.IConfigAdapter mConfigAdapter;
    public Object mConfigManager;
    public Object mFaceAdapter;
    public String getActivityInfo(android.app.Activity arg0) { return null; }
    private android.app.Application mApp;
    /** The application given to setup, or null before it. */
    public android.app.Application getApp() { return mApp; }
    /** The clock's time in milliseconds. */
    public long getCurrentTimeStamp() { return System.currentTimeMillis(); }
    /** The pop layer the app built, or a blank one before that. */
    public static com.alibaba.poplayer.PopLayer getReference() { com.alibaba.poplayer.PopLayer r = sReference; return r != null ? r : Holder.INSTANCE; }
    public int getVersion() { return 0; }
    public void initCacheConfigIncrementalAsync(int arg0, java.util.Set<String> arg1) { }
    public Object internalGetCurrentActivity() { return null; }
    public void internalNotifyDismissedIfPopLayerView(Object arg0) { }
    public void internalNotifyDisplayedIfPopLayerView(Object arg0) { }
    public void internalNotifyNativeUrlChanged(String arg0) { }
    public boolean isMainProcess() { return false; }
    /** Whether the app's pop layer has been set up. */
    public static boolean isSetup() { com.alibaba.poplayer.PopLayer r = sReference; return r != null && r.mApp != null; }
    public boolean isShouldBind() { return false; }
    public void registerLogAdapter(Object arg0) { }
    public Object registerPopLayerViewAdapter(com.alibaba.poplayer.norm.IPopLayerViewAdapter arg0) { return null; }
    public Object registerViewType(com.alibaba.poplayer.norm.IPopLayerViewFactoryAdapter arg0, java.util.List<String> arg1, String arg2) { com.alibaba.poplayer.factory.LayerFactory.instance().registerViewTypes(arg1); return null; }
    public Object setTriggerAdapter(com.alibaba.poplayer.norm.ITriggerAdapter arg0) { return null; }
    public void switchTrackLogMode(boolean arg0) { }
    public void updateCacheConfigAsync() { }
    public void updateCacheConfigAsync(int arg0, String arg1) { }
    public void updateCacheConfigIncrementalAsync(com.alibaba.fastjson.JSONObject arg0) { }
    protected void onDismissed(android.content.Context context, com.alibaba.poplayer.factory.view.base.PopLayerBaseView popView) { }
    protected void onDisplayed(android.content.Context context, com.alibaba.poplayer.factory.view.base.PopLayerBaseView popView) { }
    public void onFirstTimeObserverConfigReady() { com.alibaba.poplayer.utils.FirstTimeConfigReadyDispatcher.instance().setReady(); }
    protected String onGenarateAdapterVersion() { return null; }
    public void onPageClean(android.app.Activity activity) { }
    protected void onPopped(android.app.Activity activity, com.alibaba.poplayer.norm.IConfigItem iConfigItem, Object webViewContainer, Object event) { }
    public void onPopped(int type, android.content.Context context, android.view.View contentView) { }
    public static boolean sAllowPopOnParentActivity;
    public void setup(android.app.Application application) { mApp = application; }
    /** An event that may trigger a pop layer: its uri, parameter, the activity it is attached to and its source. */
    public static class Event {
        public final String uri;
        public final String param;
        public final String activityAttachTo;
        public final int source;

        public Event(String uri, String param, String activityAttachTo, int source) {
            this.uri = uri;
            this.param = param;
            this.activityAttachTo = activityAttachTo;
            this.source = source;
        }

        @Override
        public String toString() { return "Event{uri=" + uri + ", source=" + Source.toString(source) + ", attachTo=" + activityAttachTo + "}"; }

        /** Where an event came from. */
        public static class Source {
            public static final int APP_SCHEME = 1;
            public static final int PAGE_SWITCH = 2;
            public static final int ORANGE = 3;

            public static String toString(int source) {
                switch (source) {
                    case APP_SCHEME: return "APP_SCHEME";
                    case PAGE_SWITCH: return "PAGE_SWITCH";
                    case ORANGE: return "ORANGE";
                    default: return "UNKNOWN(" + source + ")";
                }
            }
        }
    }
    // Marks an activity whose fragments may show pop-ups.
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }
    // Marks an activity whose pop-ups show only when asked for.
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
    public @interface PopupOnlyManually {
    }
}
