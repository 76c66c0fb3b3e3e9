/*
 * Shows the manager's WebView when run, unless the static ISurgeon hook takes the call; the field
 * is read at run time, so a view set after construction is still shown.
 */
package com.alibaba.wireless.sku;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.webview.export.WebView;

public final class WebViewShowRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final SkuPromotionViewManager viewManager;

    public WebViewShowRunnable(SkuPromotionViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // A supporting hook for key "1" receives only this runnable, and the local body is
        // skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        WebView webView = viewManager.webView;
        // Nothing happens while the manager holds no WebView.
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }
}
