/*
 * Wraps an AliWebView in a transparent frame with a centred progress bar and exposes it to Weex as
 * an IWebView. getView builds the frame and the web view, and must run before loadUrl, reload,
 * goBack or goForward do anything, because those calls skip a null web view; destroy sets it back
 * to null. The clients set up in initWebView forward page start, page finish and title to the page
 * listener, and swap visibility between the bar and the web view as loading progress changes. A
 * "UI" JS bridge lets page script ask to close, and that request reaches the close listener
 * through a posted runnable.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.ui.component.AliTransparentWeb;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.jsapi.UIHandler;
import com.alibaba.wireless.zenlarex.ui.WingLoadingView;
import com.alibaba.wireless.zenlarex.web.AliWebChromeClient;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXLogUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

public class TransparentWebView implements IWebView {

    /**
     * Null until getView runs and null again after destroy; every public call checks for null
     * before using it.
     */
    private AliWebView mWebView;
    private IWebView.OnErrorListener mOnErrorListener;
    private IWebView.OnPageListener mOnPageListener;
    private ProgressBar mProgressBar;
    /**
     * Gates showProgressBar: while this is false, the bar's visibility is never changed.
     */
    private boolean mShowLoading = true;
    private Context mContext;

    public TransparentWebView(Context context) {
        mContext = context;
    }

    /**
     * This constructor stores the context that getView uses to build its views.
     */
    public TransparentWebView(Context context, AliTransparentWeb component) {
        mContext = context;
    }

    @Override
    public View getView() {
        FrameLayout transParentLayout = new FrameLayout(mContext);
        transParentLayout.setBackgroundColor(Color.TRANSPARENT);

        // Each call creates a new web view and replaces mWebView, and initWebView attaches the
        // clients and the JS bridge to that new instance.
        mWebView = new AliWebView(mContext);
        FrameLayout.LayoutParams wvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        wvLayoutParams.gravity = Gravity.CENTER;

        mWebView.setLayoutParams(wvLayoutParams);
        transParentLayout.addView(mWebView);
        initWebView(mWebView);

        mProgressBar = new ProgressBar(mContext);
        // Hides the bar until onProgressChanged reports a value below 100; if mShowLoading is
        // already false, this call changes nothing.
        showProgressBar(false);

        FrameLayout.LayoutParams pLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgressBar.setLayoutParams(pLayoutParams);
        // The params object was already handed to the bar, so this gravity still applies when the
        // bar is laid out.
        pLayoutParams.gravity = Gravity.CENTER;

        transParentLayout.addView(mProgressBar);
        return transParentLayout;
    }

    @Override
    public void destroy() {
        if (getWebView() != null) {
            // Child views are removed before the web view is destroyed, and clearing the field
            // turns later loadUrl, reload and navigation calls into no-ops.
            getWebView().removeAllViews();
            getWebView().destroy();
            mWebView = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        if (getWebView() != null) {
            getWebView().loadUrl(url);
        }
    }

    @Override
    public void reload() {
        if (getWebView() != null) {
            getWebView().reload();
        }
    }

    @Override
    public void goBack() {
        if (getWebView() != null) {
            getWebView().goBack();
        }
    }

    @Override
    public void goForward() {
        if (getWebView() != null) {
            getWebView().goForward();
        }
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        // Read on every showProgressBar call, so it affects all later bar updates, including the
        // one in getView if it is set before getView runs.
        mShowLoading = showLoading;
    }

    @Override
    public void setOnErrorListener(IWebView.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnPageListener(IWebView.OnPageListener pageListener) {
        mOnPageListener = pageListener;
    }

    private void showProgressBar(boolean show) {
        if (mShowLoading) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showWebView(boolean show) {
        // INVISIBLE rather than GONE keeps the web view's place in the frame while the page loads.
        mWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private @Nullable
    AliWebView getWebView() {
        return mWebView;
    }

    private void initWebView(final AliWebView wv) {
        wv.setBackgroundColor(Color.TRANSPARENT);
        // Also zeroes the alpha of the background drawable that setBackgroundColor installed.
        wv.getBackground().setAlpha(0);

        // This loading view belongs to the web view itself and is separate from mProgressBar.
        wv.getWvUIModel().enableShowLoading();
        WingLoadingView loading = new WingLoadingView(mContext, false);
        wv.getWvUIModel().setLoadingView(loading);

        WebSettings webSetting = wv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        // Page script reaches MyUIHandle under the bridge name "UI".
        wv.getJsBridage().registeBridge("UI", new MyUIHandle());
        wv.setWebViewClient(new AliWebViewClient(mContext) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WXLogUtils.v("tag", "onPageOverride " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WXLogUtils.v("tag", "onPageStarted " + url);
                if (mOnPageListener != null) {
                    mOnPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WXLogUtils.v("tag", "onPageFinished " + url);
                if (mOnPageListener != null) {
                    // Hands the listener the URL together with the current back and forward
                    // history state.
                    mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }
        });
        wv.setWebChromeClient(new AliWebChromeClient(mContext) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At progress 40 the web view is invisible and the bar visible; only at exactly
                // 100 does the web view appear and the bar go away.
                showWebView(newProgress == 100);
                showProgressBar(newProgress != 100);
                WXLogUtils.v("tag", "onPageProgressChanged " + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnPageListener != null) {
                    // Forwards view.getTitle() rather than the title argument.
                    mOnPageListener.onReceivedTitle(view.getTitle());
                }
            }

            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
                WXLogUtils.v("tag", "onCloseWindow");
            }
        });
    }

    private class MyUIHandle extends UIHandler {
        @Override
        public WvResult handler(AliWvContext wvContext, String... params) {
            // params must hold at least one element, or params[0] throws; the action "finish" is
            // handled here, and any other action goes to UIHandler.
            if (params[0].equals("finish")) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the runnable runs, so a listener set after the
                        // post still receives the call.
                        if (mOnCloseListener != null) {
                            mOnCloseListener.onPageClose();
                        }
                    }
                });
                // Returns null for finish instead of a WvResult.
                return null;
            }
            return super.handler(wvContext, params);
        }
    }

    public interface OnCloseListener {
        void onPageClose();
    }

    /**
     * Set through setOnCloseListener; while it is null, a finish request has no effect.
     */
    private OnCloseListener mOnCloseListener;

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }
}
