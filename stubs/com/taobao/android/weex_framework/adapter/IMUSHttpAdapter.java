// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.adapter.IMUSHttpAdapter: the app's network
// adapter for pages: it sends a request and reports its progress and response to the listener. The engine itself is
// not here.
package com.taobao.android.weex_framework.adapter;

public interface IMUSHttpAdapter {
    void sendRequest(com.taobao.android.weex_framework.common.MUSRequest request, HttpRequestListener listener);

    public static interface HttpRequestListener {
    default void onHttpStart() { }
    default void onHeadersReceived(int statusCode, java.util.Map<String, java.util.List<String>> headers) { }
    default void onHttpUploadProgress(int p0) { }
    default void onHttpFinish(com.taobao.android.weex_framework.common.MUSResponse p0) { }
    default void onHttpResponseProgress(int p0) { }
}
}
