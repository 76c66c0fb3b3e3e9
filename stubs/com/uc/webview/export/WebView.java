// Stand-in for the UC WebView SDK class com.uc.webview.export.WebView. The UC engine is not here: this web view is android.webkit.WebView, and the UC-typed clients given to it are
// called from the system view's own clients. Pages load the URL they are given; JS bridge objects are registered with addJavascriptInterface as usual.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import com.uc.webview.export.extension.UCExtension;

public class WebView extends android.webkit.WebView {
    /** The core kind getCoreType reports: the system web view. */
    public static final int CORE_TYPE_ANDROID = 2;

    private boolean destroyed;
    private WebViewClient ucClient;
    private WebChromeClient ucChromeClient;
    private UCExtension ucExtension;
    private WebSettings ucSettings;

    public WebView(Context context) {
        super(context);
        installClient(null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        installClient(null);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installClient(null);
    }

    public WebView(Context context, boolean forceSystemWebView) {
        super(context);
        installClient(null);
    }

    /** The UC web view is a view container: the colour set is its view background, which callers read back with getBackground. */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        setBackground(new android.graphics.drawable.ColorDrawable(color));
    }

    /** The view that draws the page: this system web view itself. */
    public android.view.View getCoreView() { return this; }

    /** The engine's web view inside this one; with the system engine, this view itself. */
    protected WebView mWebView = this;

    /** The view of the engine's web view: this system web view itself. */
    public android.view.View getView() { return this; }

    /** Destroys the underlying web view. */
    public void coreDestroy() { destroy(); }

    /** Called before a page of this view starts loading, ahead of the app's client. */
    protected void onCorePageStarted(String url) { }

    /** Called when a page of this view has finished loading, ahead of the app's client. */
    protected void onCorePageFinished(String url) { }

    /** Touch events reach the page through here; subclasses may take them first. */
    public boolean coreDispatchTouchEvent(android.view.MotionEvent ev) { return super.dispatchTouchEvent(ev); }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) { return coreDispatchTouchEvent(ev); }

    /** Over-scrolling at the page's edges goes through here. */
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /** Told of each scroll of the page. */
    public void OnScrollChanged(int l, int t, int oldl, int oldt) { }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        OnScrollChanged(l, t, oldl, oldt);
    }

    /** The core every view of the process uses: always the system one here. */
    public static int getCoreType() { return CORE_TYPE_ANDROID; }

    public int getCurrentViewCoreType() { return CORE_TYPE_ANDROID; }

    /** UC's extra features; the view exists, the UC-only features do nothing here. */
    public UCExtension getUCExtension() {
        if (ucExtension == null) ucExtension = new UCExtension(this);
        return ucExtension;
    }

    /** The settings in UC's type: they act on this view's system settings. */
    @Override
    public WebSettings getSettings() {
        if (ucSettings == null) ucSettings = new WebSettings(super.getSettings());
        return ucSettings;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public boolean isDestroied() { return destroyed; }

    public WebViewClient getUCWebViewClient() { return ucClient; }

    public WebChromeClient getUCWebChromeClient() { return ucChromeClient; }

    /** Downloads the page asks for go to the given UC listener. */
    public void setDownloadListener(final DownloadListener listener) {
        super.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void setWebViewClient(final WebViewClient client) {
        ucClient = client;
        installClient(client);
    }

    private void installClient(WebViewClient client) {
        final WebViewClient c = client != null ? client : new WebViewClient();
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return c.shouldOverrideUrlLoading(WebView.this, url);
            }
            @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest r) {
                return c.shouldOverrideUrlLoading(WebView.this, WebResourceRequest.of(r));
            }
            @Override public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, android.webkit.WebResourceRequest r) {
                WebResourceResponse res = c.shouldInterceptRequest(WebView.this, WebResourceRequest.of(r));
                return res == null ? null : res.toSystem();
            }
            @Override public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                onCorePageStarted(url);
                c.onPageStarted(WebView.this, url, favicon);
            }
            @Override public void onPageFinished(android.webkit.WebView v, String url) {
                onCorePageFinished(url);
                c.onPageFinished(WebView.this, url);
            }
            @Override public void onLoadResource(android.webkit.WebView v, String url) {
                c.onLoadResource(WebView.this, url);
            }
            @Override public void onReceivedError(android.webkit.WebView v, int code, String description, String failingUrl) {
                c.onReceivedError(WebView.this, code, description, failingUrl);
            }
            @Override public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest r, android.webkit.WebResourceError e) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    c.onReceivedError(WebView.this, WebResourceRequest.of(r), new WebResourceError(e.getErrorCode(), e.getDescription()));
                }
                super.onReceivedError(v, r, e);
            }
            @Override public void onReceivedHttpError(android.webkit.WebView v, android.webkit.WebResourceRequest r, android.webkit.WebResourceResponse res) {
                c.onReceivedHttpError(WebView.this, WebResourceRequest.of(r), new WebResourceResponse(res.getMimeType(), res.getEncoding(),
                        res.getStatusCode(), res.getReasonPhrase(), res.getResponseHeaders(), res.getData()));
            }
            @Override public void onReceivedSslError(android.webkit.WebView v, final android.webkit.SslErrorHandler h, SslError error) {
                c.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override public void cancel() { h.cancel(); }
                    @Override public void proceed() { h.proceed(); }
                }, error);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        ucChromeClient = client;
        if (client == null) { super.setWebChromeClient(null); return; }
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override public void onProgressChanged(android.webkit.WebView v, int p) { client.onProgressChanged(WebView.this, p); }
            @Override public void onReceivedTitle(android.webkit.WebView v, String t) { client.onReceivedTitle(WebView.this, t); }
            @Override public void onReceivedIcon(android.webkit.WebView v, Bitmap b) { client.onReceivedIcon(WebView.this, b); }
            @Override public void onRequestFocus(android.webkit.WebView v) { client.onRequestFocus(WebView.this); }
            @Override public void onCloseWindow(android.webkit.WebView v) { client.onCloseWindow(WebView.this); }
            @Override public boolean onJsAlert(android.webkit.WebView v, String url, String msg, android.webkit.JsResult r) {
                return client.onJsAlert(WebView.this, url, msg, new JsResult(r));
            }
            @Override public boolean onJsConfirm(android.webkit.WebView v, String url, String msg, android.webkit.JsResult r) {
                return client.onJsConfirm(WebView.this, url, msg, new JsResult(r));
            }
            @Override public boolean onJsPrompt(android.webkit.WebView v, String url, String msg, String def, android.webkit.JsPromptResult r) {
                return client.onJsPrompt(WebView.this, url, msg, def, new JsPromptResult(r));
            }
            @Override public boolean onJsBeforeUnload(android.webkit.WebView v, String url, String msg, android.webkit.JsResult r) {
                return client.onJsBeforeUnload(WebView.this, url, msg, new JsResult(r));
            }
            @Override public boolean onConsoleMessage(android.webkit.ConsoleMessage m) { return client.onConsoleMessage(m); }
            @Override public void onHideCustomView() { client.onHideCustomView(); }
            @Override public void onShowCustomView(android.view.View view, CustomViewCallback cb) { client.onShowCustomView(view, cb); }
            @Override public boolean onShowFileChooser(android.webkit.WebView v, ValueCallback<android.net.Uri[]> cb, final FileChooserParams p) {
                return client.onShowFileChooser(WebView.this, cb, new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return p.getMode(); }
                    @Override public String[] getAcceptTypes() { return p.getAcceptTypes(); }
                    @Override public boolean isCaptureEnabled() { return p.isCaptureEnabled(); }
                    @Override public CharSequence getTitle() { return p.getTitle(); }
                    @Override public String getFilenameHint() { return p.getFilenameHint(); }
                    @Override public android.content.Intent createIntent() { return p.createIntent(); }
                });
            }
        });
    }
}
