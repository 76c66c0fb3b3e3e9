// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.IMUSRenderListener. The engine itself is not here.
package com.taobao.android.weex_framework;

public interface IMUSRenderListener {
    void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance p0);
    void onFatalException(Object p0, int p1, String p2);
    void onForeground(Object p0);
    void onJSException(Object p0, int p1, String p2);
    void onPrepareSuccess(Object p0);
    void onRefreshFailed(Object p0, int p1, String p2, boolean p3);
    void onRefreshSuccess(Object p0);
    void onRenderFailed(Object p0, int p1, String p2, boolean p3);
    void onRenderSuccess(Object p0);
    void onAttach(android.content.Context p0);
    void onActivityResult(int p0, int p1, android.content.Intent p2);
    android.view.View onCreateView(android.view.LayoutInflater p0, android.view.ViewGroup p1, android.os.Bundle p2);
    void fetchData();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroyView();
    void onDestroy();
    void reportInfo(java.util.Map p0);
    void onCreateView(android.view.View p0);
    void setUserVisibleHint(boolean p0);
}
