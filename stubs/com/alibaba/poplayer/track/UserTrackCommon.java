// Stand-in for the PopLayer (pop-up layer) SDK class UserTrackCommon: only what the app calls.
package com.alibaba.poplayer.track;

public class UserTrackCommon {
    public static void trackWebviewJsError(Object arg0, boolean arg1, android.webkit.ConsoleMessage arg2) { }
    /** A weex module call of a layer (its action and arguments, whether the layer showed), written to the log. */
    public static void trackWeexModuleInvoke(com.alibaba.poplayer.layermanager.PopRequest request, String action, java.util.Map<String, String> args, boolean displaying, String uuid) {
        android.util.Log.d("PopLayerTrack", "weexModuleInvoke " + action + " uuid=" + uuid + " displaying=" + displaying + " args=" + args);
    }
    /** A JS bridge call of a web layer (its action and params, whether the layer showed), written to the log. */
    public static void trackZenlarexJsInvoke(com.alibaba.poplayer.layermanager.PopRequest request, String action, String params, boolean displaying, String uuid) {
        android.util.Log.d("PopLayerTrack", "jsInvoke " + action + " uuid=" + uuid + " displaying=" + displaying + " params=" + params);
    }
}
