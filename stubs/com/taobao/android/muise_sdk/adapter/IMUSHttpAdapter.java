// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public interface IMUSHttpAdapter {
    public static interface HttpRequestListener {
        void onHttpStart();
    void onHeadersReceived(int p0, java.util.Map p1);
    void onHttpFinish(com.taobao.android.weex_framework.common.MUSResponse p0);
    void onHttpResponseProgress(int p0);
    void onHttpUploadProgress(int p0);
}
}
