// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXHttpAdapter. The engine itself is not here.
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
    default void sendRequest(com.taobao.weex.common.WXRequest p0, Object p1) { }
    public static interface OnHttpListener {
    default void onHttpStart() { }
    default void onHttpUploadProgress(int p0) { }
    default void onHeadersReceived(int p0, java.util.Map p1) { }
    default void onHttpFinish(com.taobao.weex.common.WXResponse p0) { }
    default void onHttpResponseProgress(int p0) { }
}
}
