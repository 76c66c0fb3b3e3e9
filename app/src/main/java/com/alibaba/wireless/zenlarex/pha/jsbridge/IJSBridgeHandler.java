/*
 * Contract for handling one bridge call from a web view, named by method with its param string,
 * and answering through dataCallback.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;

public interface IJSBridgeHandler {

    void handle(Context context, IWVWebView wvWebView, String method, String param, IDataCallback<String> dataCallback);
}
