/*
 * Embeds a WebView that loads the page whose URL comes from the model's "config.icon" key, and can
 * resize the area that holds it from the "height" key. initView looks up the WebView and stores it
 * in a field that updateHeader and onDestroy share. updateHeader turns on JavaScript, installs a
 * client that keeps link navigation inside the same view, and then loads the URL. onDestroy
 * releases the WebView when the component goes away.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import workbench.card.TitleBarComponent;

public final class WebviewGuideComponent extends TitleBarComponent {



    public WebviewGuideComponent(Context context) {
        super(context);
    }

    @Override
    public final View createView() {
        // Inflated with the component's own context and no parent view.
        return View.inflate(mContext, R.layout.workbench_sellerguide_webview,null);
    }

    @Override
    public final void updateHeader(StringComponentData data, DataBinding model) {
        super.updateHeader(data, model);

        String url = model.getString("config.icon");
        // A missing or empty URL leaves the WebView unconfigured and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Loading the link in the same view and returning true keeps every navigated page
            // inside this embedded WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            // Scripts on the page cannot open new windows by themselves.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

            webView.loadUrl(url);
        }
    }


    @Override
    public final void applyTitleVisibility(DataBinding model) {
        super.applyTitleVisibility(model);

        String h = model.getString("height");

        // "height" is parsed as a whole number of dip; a missing or non-numeric value keeps the
        // layout height.
        // For example, 200 becomes DensityUtil2.dipToPx(200) pixels, with the width matching the
        // parent.
        int height;
        try {
            height = Integer.parseInt(h);
        } catch (NumberFormatException e) {
            height = 0;
        }
        // Zero and negative values are ignored along with parse failures, so "-5" leaves the
        // layout unchanged.
        if (height > 0) {
            getView().findViewById(R.id.lay_webview).setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil2.dipToPx(height)));
        }
    }


    /**
     * Null until initView runs; updateHeader and onDestroy both read it.
     */
    public WebView webView;

    @Override
    public final void initView() {
        super.initView();


        webView = (WebView) getView().findViewById(R.id.webview);

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The null check covers a component destroyed before initView ran, and any error from
        // destroy is printed rather than thrown out of onDestroy.
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
