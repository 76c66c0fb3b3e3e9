/*
 * Shows a survey page in a WebView, with a progress bar and an error panel that has a retry
 * button. A status flag records whether the current load failed. Error callbacks set it to -1 and
 * show the error panel, onPageFinished reveals the WebView only when status is not -1, and retry
 * sets it back to 0 before reloading. Values from a host UIConfigResolver restyle the error panel
 * once, during construction. finish tears the WebView down, so it has to be the last call made on
 * this view.
 */
package com.alipay.mobile.columbus.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.AbstractH5View;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.UIConfigResolver;

import java.lang.ref.WeakReference;

public class SurveyH5Webview extends AbstractH5View {
    public static final String TAG = "SurveyH5Webview";

    // 问卷链接加载过程中状态 0开始加载 -1加载失败
    private int status = 0;

    private ProgressBar mProgressBar;

    private LinearLayout mErrorLayout;
    private ImageView mLogoIv;
    private TextView mErrorTipTv;
    private TextView mReloadTv;

    private WebView mWebView;

    /**
     * The activity is held weakly so that this view does not keep it alive.
     */
    private WeakReference<Activity> mActivityRef;

    public SurveyH5Webview(Activity context) {
        super(context);
        mActivityRef = new WeakReference<Activity>(context);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's children are added to this LinearLayout and
        // the returned view is this view, so the lookups below find the inflated children.
        View view = inflater.inflate(R.layout.layout_survey_webview, this, true);

        mProgressBar = (ProgressBar) view.findViewById(R.id.wv_progress);

        mWebView = (WebView) view.findViewById(R.id.wv_webview);
        mErrorLayout = (LinearLayout) view.findViewById(R.id.layout_error);
        mLogoIv = (ImageView) view.findViewById(R.id.iv_logo);
        mErrorTipTv = (TextView) view.findViewById(R.id.tv_error_tip);
        mReloadTv = (TextView) view.findViewById(R.id.tv_error_retry);

        initWebView();
        uiConfig();
    }

    private void initWebView() {
        mReloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting status back to 0 before reloading lets onPageFinished show the WebView
                // again if the retry succeeds. Without it, a past failure would keep the page
                // hidden.
                status = 0;
                mErrorLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.reload();
            }
        });

        // WebView参数设置
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled for the survey page, while file system access from inside the
        // WebView is turned off.
        webSettings.setAllowFileAccess(false);

        // 设置webViewClient用于处理页面加载状态
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.info(TAG, "\u5f00\u59cb\u52a0\u8f7d\u95ee\u5377");
                // The bar returns to 0 at the start of every page load. Its visibility is handled
                // by retry, onPageFinished and onLoadError instead.
                mProgressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.info(TAG, "\u95ee\u5377\u52a0\u8f7d\u5b8c\u6210");
                // onPageFinished still fires after a failed load. Checking status keeps the error
                // panel in front instead of revealing the failed page.
                if (status != -1) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.info(TAG, "\u95ee\u5377\u52a0\u8f7d\u9519\u8befonReceivedError\uff1a" + error);
                // This callback also reports subresource failures. Here every such error, not only
                // one for the main frame, switches to the error panel.
                onLoadError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtil.info(TAG, "\u95ee\u5377\u52a0\u8f7d\u9519\u8befonReceivedHttpError\uff1a" + errorResponse.getReasonPhrase());
                // HTTP errors count only for the main document, so a failing image or script
                // leaves the page shown.
                if (request.isForMainFrame()) {
                    onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the SSL handshake, so the load stops and the
                // error panel is shown.
                super.onReceivedSslError(view, handler, error);
                LogUtil.info(TAG, "\u95ee\u5377\u52a0\u8f7d\u9519\u8befonReceivedSslError\uff1a" + error);
                onLoadError();
            }
        });
        // 设置webChromeClient用于更新加载进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and maps straight onto the bar.
                mProgressBar.setProgress(newProgress);
            }
        });
    }

    private void uiConfig() {
        UIConfigResolver uiConfigResolver = ColumbusService.getInstance().getUiConfigResolver();
        // Without a resolver, the layout's own logo, texts and colors stay in place.
        if (uiConfigResolver == null) {
            return;
        }
        // Each resolver key feeds one element of the error panel. A null drawable or empty text
        // leaves that element's layout default unchanged.
        Drawable logoDrawable = uiConfigResolver.getDrawable(300);
        if (logoDrawable != null) {
            this.mLogoIv.setImageDrawable(logoDrawable);
        }
        String tip = uiConfigResolver.getText(301);
        if (!TextUtils.isEmpty(tip)) {
            this.mErrorTipTv.setText(tip);
        }
        int tipColor = uiConfigResolver.getColor(302);
        // Only non-zero colors apply; zero keeps the default color.
        if (tipColor != 0) {
            this.mErrorTipTv.setTextColor(tipColor);
        }
        String retry = uiConfigResolver.getText(303);
        if (!TextUtils.isEmpty(retry)) {
            this.mReloadTv.setText(retry);
        }
        int retyColor = uiConfigResolver.getColor(304);
        if (retyColor != 0) {
            this.mReloadTv.setTextColor(retyColor);
        }
        Drawable retyDrawable = uiConfigResolver.getDrawable(305);
        if (retyDrawable != null) {
            // setBackground replaces the retry text's whole background drawable, not just its
            // tint.
            this.mReloadTv.setBackground(retyDrawable);
        }

    }

    /**
     * Every failure callback ends here. Setting status to -1 makes a later onPageFinished leave
     * the WebView hidden, and hiding the progress bar leaves only the error panel showing.
     */
    private void onLoadError() {
        status = -1;
        mErrorLayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        // Progress is set to 0 after the load starts; onPageStarted sets it to 0 again once the
        // page actually begins.
        mProgressBar.setProgress(0);
    }

    @Override
    public void finish() {
        try {
            // The page is first swapped for an empty document and the history cleared. The WebView
            // is then detached before destroy, because destroy is meant to run once the WebView is
            // out of the view hierarchy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        } catch (Exception e) {
            // A failure at any step, for example a WebView that already has no parent, is logged,
            // and the remaining steps are skipped.
            LogUtil.warn(TAG, e);
        }
    }

}
