package android.taobao.windvane.export.adapter;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

// Stand-in for the WindVane interface IWVUCWebViewAdapter: how the app makes the container's web views and their clients.
public interface IWVUCWebViewAdapter {
    WVUCWebView createWVUCWebView(Context context);

    WVUCWebViewClient createWVUCWebViewClient(Context context, WebViewLoadCallback callback);

    interface WebViewLoadCallback {
        void onPageStarted(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onPageFinished(String url);
    }
}
