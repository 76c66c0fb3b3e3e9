// Stand-in for the PopLayer (pop-up layer) SDK interface IFaceAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

// The web view, pop check, crowd check and version members are defaults (false, null, nothing) for an adapter
// written without them, such as the app's AliFaceAdapter.
public interface IFaceAdapter {
    default android.taobao.windvane.webview.IWVWebView buildWebView(android.app.Activity activity, com.alibaba.poplayer.norm.IConfigItem config) { return null; }
    default boolean cancelCrowdPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request) { return false; }
    default boolean cancelPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request) { return false; }
    default boolean doneConstraintMockRequest() { return false; }
    default String getCurAppVersion(android.content.Context context) { return null; }
    long getCurrentTimeStamp(android.content.Context context);
    void navToUrl(android.content.Context context, String url);
    default void prepareCrowdPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request) { }
    default void preparePopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request) { }
    void registerNavPreprocessor(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    void registerTrackViewTypes(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    default boolean runNewRunnable(Runnable newRun) { return false; }
    default boolean startCrowdPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request, com.alibaba.poplayer.norm.ICrowdCheckRequestListener requestListener) { return false; }
    default boolean startPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request, com.alibaba.poplayer.norm.IUserCheckRequestListener listener) { return false; }
}
