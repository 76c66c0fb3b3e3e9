/*
 * Intercepts URL loads in a WebView and hands them to the app instead of letting the page
 * navigate. A non-empty URL that UrlHelper reports as navigable is opened through NavRouter, and
 * any other non-empty URL goes to UrlHelper.handleUrl along with the WebView. Both paths return
 * true, which tells the WebView the load was handled; only an empty or null URL reaches the
 * default behavior.
 */
package com.alibaba.wireless.detail_ng.components.nestedview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebView;

import app.nav2.NavRouter;
import url.UrlHelper;

public final class OverrideUrlWebViewClient extends PreloadWebViewClient {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept from the constructor for NavRouter and handleUrl.
     */
    public final Context context;

    public OverrideUrlWebViewClient(Context context2) {
        super(context2);
        this.context = context2;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Context context2;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, webView, str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return super.shouldOverrideUrlLoading(webView, str);
        } else {
            if (UrlHelper.getInstance().canNavigate(str)) {
                context2 = this.context;
                NavRouter.create(context2).navigate(Uri.parse(str));
                return true;
            }
            UrlHelper.getInstance().getClass();
            context2 = this.context;
            UrlHelper.handleUrl(context2, webView, str);
            return true;
        }
    }
}
