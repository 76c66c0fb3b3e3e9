// Stand-in for the Weex SDK interface com.taobao.weex.IWXRenderListener. The engine itself is not here.
package com.taobao.weex;

public interface IWXRenderListener {
    void onException(Object p0, String p1, String p2);
    void onRefreshSuccess(com.taobao.weex.WXSDKInstance p0, int p1, int p2);
    void onRenderSuccess(com.taobao.weex.WXSDKInstance p0, int p1, int p2);
    void onViewCreated(com.taobao.weex.WXSDKInstance p0, android.view.View p1);
    void reload(boolean p0);
    void replace(String p0);
    void onCreate(android.os.Bundle p0);
    void onAttach(android.content.Context p0);
    android.view.View onCreateView(android.view.LayoutInflater p0, android.view.ViewGroup p1, android.os.Bundle p2);
    void onResume();
    void onStart();
    void onPause();
    void onStop();
    void onDestroy();
    void init();
    void prefetchWeexTemplateUrl(String p0);
    void initView();
    void renderView();
    void refreshComponent(String p0);
    void updateFrame();
    void onCreate();
    void destroy();
}
