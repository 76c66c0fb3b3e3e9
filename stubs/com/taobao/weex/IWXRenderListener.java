// Stand-in for the Weex SDK interface com.taobao.weex.IWXRenderListener. The engine itself is not here.
package com.taobao.weex;

public interface IWXRenderListener {
    void onViewCreated(com.taobao.weex.WXSDKInstance instance, android.view.View view);
    void onRenderSuccess(com.taobao.weex.WXSDKInstance instance, int width, int height);
    void onRefreshSuccess(com.taobao.weex.WXSDKInstance instance, int width, int height);
    void onException(com.taobao.weex.WXSDKInstance instance, String errCode, String msg);
}
