// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.adapter.IMUSHttpAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.adapter;

public interface IMUSHttpAdapter {
    void sendRequest(Object p0, Object p1);
    public static interface HttpRequestListener {
        void onHttpStart();
    void onHeadersReceived(int p0, java.util.Map p1);
    void onHttpUploadProgress(int p0);
    void onHttpFinish(com.taobao.android.weex_framework.common.MUSResponse p0);
    void onHttpResponseProgress(int p0);
}
}
