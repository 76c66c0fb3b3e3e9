// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.jsbridge.H5CallBack (not served):
// the callback that the tree's JsBridgeImpl keeps for a JS call and hands the page's answer (its param) to.
package com.alipay.android.msp.ui.webview.jsbridge;

public interface H5CallBack {
    void onCallBack(com.alibaba.fastjson.JSONObject param);
}
