// Stand-in for the PopLayer (pop-up layer) SDK interface IFaceAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IFaceAdapter {
    Object buildWebView(android.app.Activity activity, com.alibaba.poplayer.norm.IConfigItem config);
    boolean cancelCrowdPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request);
    boolean cancelPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request);
    boolean doneConstraintMockRequest();
    String getCurAppVersion(android.content.Context context);
    long getCurrentTimeStamp(android.content.Context context);
    void navToUrl(android.content.Context context, String url);
    void prepareCrowdPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request);
    void preparePopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request);
    void registerNavPreprocessor(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    void registerTrackViewTypes(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    boolean runNewRunnable(Runnable newRun);
    boolean startCrowdPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request, com.alibaba.poplayer.norm.ICrowdCheckRequestListener requestListener);
    boolean startPopCheckRequest(com.alibaba.poplayer.layermanager.PopRequest request, com.alibaba.poplayer.norm.IUserCheckRequestListener listener);
}
