// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXHttpAdapter. The engine itself is not here.
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
    public static interface OnHttpListener {
        void onHttpStart();
    void onHttpUploadProgress(int p0);
    void onHeadersReceived(int p0, java.util.Map p1);
    void onHttpFinish(com.taobao.weex.common.WXResponse p0);
    void onHttpResponseProgress(int p0);
}
    <T> T sendRequest(com.taobao.weex.common.WXRequest p0, Object p1);
}
