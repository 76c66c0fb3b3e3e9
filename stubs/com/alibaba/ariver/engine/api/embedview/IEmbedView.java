// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.embedview.IEmbedView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedView {
    default void onAttachedToWebView() {}
    default void onDetachedToWebView() {}
    default void onDestroy() {}
    default void onParamChanged(String[] p0, String[] p1) {}
    default void onEmbedViewVisibilityChanged(int p0) {}
    default android.view.View getView(Object p0, Object p1, String p2, Object p3, Object p4) { return null; }
    default String getType() { return null; }
    default android.view.View getView(int p0, int p1, String p2, Object p3, Object p4) { return null; }
    default void onWebViewResume() {}
    default void onWebViewPause() {}
    /** The view to embed, at the size, for the view id and type, with the tag's attributes. */
    default android.view.View getView(int width, int height, String viewId, String type, java.util.Map<String, String> params) { return null; }
    /** Made for an embed tag, with its attributes. */
    default void onCreate(java.util.Map<String, String> params) {}
    default void sendEvent(String p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.ariver.engine.api.embedview.IEmbedCallback p2) {}
    default void onReceivedMessage(String p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p2) {}
    default void onReceivedRender(com.alibaba.fastjson.JSONObject p0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p1) {}
    default android.graphics.Bitmap getSnapshot() { return null; }
    default void onRequestPermissionResult(int p0, String[] p1, int[] p2) {}
}
