/*
 * A WebView client that decides, in a fixed order, where each link the page tries to open goes.
 * Empty URLs and plain web URLs load in the WebView as usual. URLs that UrlConfig marks native go
 * to the Nav router, and URLs that UrlConfig.actionToUrl accepts stop there. Any other scheme is
 * sent to the system as a VIEW intent. Returning true tells the WebView the link was handled here.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.zenlarex.intercepter.UrlConfig;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class MyWebViewClient extends AliWebViewClient {

    private static transient ISurgeon $surgeonFlag;

    private Context mContext;

    public MyWebViewClient(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,url});
        }
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // URLs with a native page are routed through Nav
        if (UrlConfig.getInstance().isNative(url)) {
            Nav.from(mContext).to(Uri.parse(url));
            return true;
        }

        // Runs only after the native check. A true result means UrlConfig consumed the URL.
        if (UrlConfig.getInstance().actionToUrl(mContext, view, url)) {
            return true;
        }

        // Any URL starting with "http" (which also covers "https"), or with the microsupply1688
        // scheme, stays in the WebView.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("microsupply1688")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            Intent action = new Intent();
            action.setAction("android.intent.action.VIEW");
            action.setData(Uri.parse(url));
            // NEW_TASK lets the activity start even when mContext is not an Activity, which
            // Android otherwise refuses.
            action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(mContext, action);
            return true;
        }
    }
}
