/*
 * Abstracts a web view shown as a plain View, with calls to create and fetch it, load a URL, pass
 * it lifecycle, back-press and activity-result events, and read its scroll offset;
 * IWebViewListener receives progress, title, page start and finish, and error events.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public interface IWebView {

    interface IWebViewListener {
        void onProgressChanged(View webView, int newProgress);

        void onReceivedTitle(String title);

        void onPageStarted(View webView, String url, Bitmap favicon);

        void onPageFinished(View webView, String url);

        void onReceivedError(View webView);
    }

    View instanceWebView(Context context);

    View getWebView();

    void loadUrl(Context context, String url);

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setWebViewListener(IWebViewListener webViewListener);

    int getScrollY();
}
