/*
 * Shows a fixed web page as a component: createView inflates a layout holding the web view, then
 * configures and loads it at once, so the page starts loading as soon as the view is built and
 * before any data is bound. bindData only defers to the superclass, so bound data never changes
 * which page is shown.
 */
package com.alibaba.wireless.detail_dx.component.scenetab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.MyWebViewClient;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class WebDetailComponent extends RocUIComponent<ComponentData> {

    private AliWebView mExtendedWebView;

    public WebDetailComponent(Context context) {
        super(context);
    }


    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_component_layout, null);
        mExtendedWebView = view.findViewById(R.id.webview);
        // This runs after the field is assigned because refreshUI does nothing while
        // mExtendedWebView is null.
        refreshUI();
        return view;
    }

    @Override
    public void bindData(Object pojo) {
        super.bindData(pojo);
    }


    private void refreshUI() {
        if (mExtendedWebView != null) {
            mExtendedWebView.getSettings().setDomStorageEnabled(true);
            mExtendedWebView.getSettings().setJavaScriptEnabled(true);
            mExtendedWebView.getSettings().setAppCacheEnabled(true);

            mExtendedWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The wide viewport and overview mode fit the page to the view's width, and zoom stays
            // available through pinch gestures while the on-screen zoom buttons are hidden.
            mExtendedWebView.getSettings().setUseWideViewPort(true);
            mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
            mExtendedWebView.getSettings().setSupportZoom(true);
            mExtendedWebView.getSettings().setBuiltInZoomControls(true);
            mExtendedWebView.getSettings().setDisplayZoomControls(false);

            mExtendedWebView.setWebViewClient(new MyWebViewClient(mContext));
            mExtendedWebView.getCoreView().setOnLongClickListener(null);
            // The address is a constant, so every instance loads the same page whatever data it
            // holds.
            mExtendedWebView.loadUrl("https://static.example/app-detail/detail/p/index.html?url=https://items.example/offer/icossTB1_lwm7YY1gK0jSZTEXXXDQVXa&__offerKey__=638304675015");
            // This asks the parent chain not to intercept this view's touch events, so scroll and
            // zoom gestures reach the web view.
            mExtendedWebView.requestDisallowInterceptTouchEvent(true);
        }
    }
}
