package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom popup that shows a web page (rules, activity pages) under a title, over the live room.
 */
public class WebViewPopWindow extends BasePopupWindow {
    // Set in onCreateContentView, which the base constructor calls, so they carry no initialisers.
    private TextView mTitleView;
    private WebView mWebView;

    public WebViewPopWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        mTitleView = new TextView(mContext);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setPadding(padding, padding, padding, padding);
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(mContext);
        // Links open inside the popup rather than in another app.
        mWebView.setWebViewClient(new WebViewClient());
        int height = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    public void setWebViewTitle(String title) {
        mTitleView.setText(title);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        mWebView.stopLoading();
        super.dismiss();
    }
}
