/*
 * Mirrors web page load progress onto an optional progress bar, hiding the bar once loading
 * completes, and then passes each progress update on to the hybrid base client.
 */
package com.taobao.message.filetransfer.utils;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.mobileim.extra.xblink.webview.HybridWebChromeClient;

public class CustomWebChromeClient extends HybridWebChromeClient {
    private ProgressBar progressbar;
    public CustomWebChromeClient(Activity activity, ProgressBar progressBar) {
        super(activity);
        this.progressbar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(progressbar != null) {
            progressbar.setProgress(newProgress);
            // The bar is only hidden here and never shown again, so later loads on the same client
            // update an invisible bar.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            }
        }
        // Runs even when no bar was given.
        super.onProgressChanged(view, newProgress);
    }
}
