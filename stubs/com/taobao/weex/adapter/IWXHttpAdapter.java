// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXHttpAdapter: sends a Weex HTTP request and reports its
// progress and answer to the listener (the app implements it). Without an implementation there is no connection:
// the listener gets an answer with status "-1".
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import java.util.List;
import java.util.Map;

public interface IWXHttpAdapter {
    default void sendRequest(WXRequest request, OnHttpListener listener) {
        if (listener == null) return;
        WXResponse response = new WXResponse();
        response.statusCode = "-1";
        response.errorCode = "-1";
        response.errorMsg = "no connection";
        listener.onHttpStart();
        listener.onHttpFinish(response);
    }

    interface OnHttpListener {
        default void onHttpStart() { }
        default void onHttpUploadProgress(int uploadProgress) { }
        default void onHeadersReceived(int statusCode, Map<String, List<String>> headers) { }
        default void onHttpResponseProgress(int loadedLength) { }
        default void onHttpFinish(WXResponse response) { }
    }
}
