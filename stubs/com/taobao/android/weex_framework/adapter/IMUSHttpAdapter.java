// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.adapter.IMUSHttpAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.adapter;

public interface IMUSHttpAdapter {
    default void sendRequest(Object p0, Object p1) { }
    public static interface HttpRequestListener {
    default void onHttpStart() { }
    default void onHeadersReceived(int statusCode, java.util.Map<String, java.util.List<String>> headers) { }
    default void onHttpUploadProgress(int p0) { }
    default void onHttpFinish(com.taobao.android.weex_framework.common.MUSResponse p0) { }
    default void onHttpResponseProgress(int p0) { }
}
}
