// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public interface IMUSHttpAdapter {
    public static interface HttpRequestListener {
    default void onHttpStart() { }
    default void onHeadersReceived(int statusCode, java.util.Map<String, java.util.List<String>> headers) { }
    default void onHttpFinish(com.taobao.android.weex_framework.common.MUSResponse p0) { }
    default void onHttpResponseProgress(int p0) { }
    default void onHttpUploadProgress(int p0) { }
}
}
