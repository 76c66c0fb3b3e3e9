/*
 * Shows an H5 page in a system WebView inside the web activity and turns page events into native
 * actions and a final result for the caller. init reads a bundled script and builds the first
 * window, then attaches it on the UI thread, either at once or after a delay. initWebUI installs
 * the WebView clients, sets the user agent and starts the first load. Bridge-scheme navigations,
 * prompt messages and console errors are routed to handlers that set the title, toggle buttons,
 * push or pop stacked windows, go back, or finish the activity. The success flag and result string
 * set along the way are sent to the ResultReceiver from onDestroy when the page was opened from
 * the cashier.
 */
package com.alipay.android.msp.ui.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.pay.results.H5PayResult;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.contracts.MspWebContract;
import com.alipay.android.msp.ui.views.MspWebActivity;
import com.alipay.android.msp.ui.web.JsWebViewWindow;
import com.alipay.android.msp.ui.web.WebViewWindowStack;
import com.alipay.android.msp.ui.widget.SystemDefaultDialog;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于系统WebView展示H5页面的Presenter，支持JSBridge调用及多窗口栈
 */

public class MiniWebPresenter extends MspBasePresenter<MspWebContract.IView> implements MspWebContract.IPresenter<MspWebActivity> {
    /**
     * Scheme prefix that marks a navigation as a bridge call rather than a page load;
     * shouldOverrideUrlLoading strips it to name the recorded statistic action.
     */
    private static final String JSURLHEADER = "alipayjsbridge://";
    /**
     * Marker searched for in the page HTML sent back through prompt; the text after it, up to the
     * next "-->", becomes the result string.
     */
    private static final String PAY_RESULT_TAG = "sdk_result_code:";

    private String mUrl;
    private String mTitle;
    private String mBtnType;
    private String mCookie;
    /**
     * When true, a back press on a page without an h5BackAction listener finishes the activity
     * instead of walking history or the window stack.
     */
    private boolean isBackExit;
    private int mBizId;
    private boolean mIsFromCashier;
    /**
     * Script text read from assets during init; it is injected after every finished page and again
     * on the onLoadJs bridge call.
     */
    private String mDefaultJs;
    /**
     * Window currently on screen; doJsPushWindow and doJsPopWindow replace it, and initView
     * re-reads mWebView from it each time.
     */
    private JsWebViewWindow mJsWebViewWindow = null;
    /**
     * Windows hidden beneath the current one, created lazily by the first push, so null or empty
     * means the current window is the root.
     */
    private WebViewWindowStack mStack = null;
    /**
     * WebView of the current window; null until initView runs and set back to null by onDestroy,
     * which many callbacks check before use.
     */
    private WebView mWebView = null;
    private MspWebActivity viewRef;
    /**
     * Set by onReceivedError, cleared on each page start and again after onPageFinished has used
     * it to decide which views to show.
     */
    private boolean isLoadFail = false;
    private ResultReceiver mReceiver;
    /**
     * Outcome handed to notifyCaller; doJsExit sets it, and it stays false if the activity closes
     * any other way.
     */
    private boolean success = false;
    /**
     * Result string filled by the prompt tag scan, the onExit bridge call or the exit native
     * function; each later write replaces the earlier one, even with null.
     */
    private String result = null;
    private String mExitUrl;
    /**
     * Script that fires the page's h5BackAction listener with "back" as its argument; built once
     * because all format arguments are constant.
     */
    private final String script_call = String.format("javascript:window.AlipayJSBridge.callListener('%s','%s', '%s');", "h5BackAction", "", "back");
    /**
     * Timing events keyed by the exact URL string, written when a load is started or overridden
     * and read by onPageStarted and onPageFinished; a concurrent map because callbacks and loads
     * touch it from different tasks. An entry is removed only after it is reported, otherwise it
     * stays until onDestroy clears the map.
     */
    private Map<String, MspWebActivity.WebStatsEvent> mUrlStMap = new ConcurrentHashMap<>();

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    /**
     * Only stores arguments; nothing touches a WebView until init and initWebUI run. mBizId is the
     * key used to look up the MspContext for statistics and callback URLs.
     */
    public MiniWebPresenter(int mBizId, boolean isFromCashier, String url, String title, boolean isBackExit, String cookie,
                            ResultReceiver receiver, String mExitUrl) {
        this.mBizId = mBizId;
        this.mIsFromCashier = isFromCashier;
        this.mUrl = url;
        this.mCookie = cookie;
        this.mTitle = title;
        this.mReceiver = receiver;
        this.isBackExit = isBackExit;
        this.mExitUrl = mExitUrl;
    }

    @Override
    public void attachIView(@NonNull MspWebContract.IView iView) {
        // The view must be an MspWebActivity, since the cast throws for any other IView.
        this.viewRef = (MspWebActivity) iView;
    }

    @Nullable
    @Override
    public MspWebActivity getIView() {
        return viewRef;
    }

    @Override
    public Activity getActivity() {
        // The attached view doubles as the activity, so this is null once detached; callers that
        // call finish() on it rely on the view still being attached.
        return getIView() != null ? getIView() : null;
    }

    @Override
    public void detachIView() {
        // Only drops the reference; the WebView and window stack are released in onDestroy.
        if (null != viewRef) {
            viewRef = null;
        }
    }

    @Override
    public boolean init(boolean useCache, final String curUrl, String title, final int offscreenLoadTime, String btnType) {
        LogUtil.record(2, "MiniWebPresenter:init", "url=" + curUrl);
        // A failure while reading the script or building the window returns false before any
        // cookie is set or view is shown.
        try {
            mDefaultJs = getDefaultJs();
            mBtnType = btnType;
            mJsWebViewWindow = new JsWebViewWindow(getActivity());
            mJsWebViewWindow.init(useCache, title, btnType);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return false;
        }

        // The cookie is set only for curUrl and only when one was passed; syncing before and after
        // pushes it to the cookie store ahead of the first load.
        if (!TextUtils.isEmpty(mCookie)) {
            CookieSyncManager.createInstance(getActivity()).sync();
            CookieManager.getInstance().setCookie(curUrl, mCookie);
            CookieSyncManager.getInstance().sync();
        }

        StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "wr", "MiniWebPresenter", "");

        // A zero or negative offscreenLoadTime attaches the window straight away; a positive
        // value, such as 300, is passed to TaskHelper as the delay before attaching. Either way
        // init returns true without waiting for the window to appear.
        if (offscreenLoadTime <= 0) {
            showWebview(offscreenLoadTime);
        } else {
            TaskHelper.execute(new Runnable() {
                @Override
                public void run() {
                    showWebview(offscreenLoadTime);
                }
            }, offscreenLoadTime);
        }
        return true;
    }

    private void showWebview(final int offscreenLoadTime) {
        // Attaching is posted to the UI thread because view changes must happen there, and the
        // delayed task may run on another thread.
        TaskHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.record(2, "MiniWebPresenter:showWebview", "bizid=" + mBizId);
                    // A delayed task can outlive the activity, so nothing is attached once the
                    // view is detached or finishing.
                    if (getIView() == null || getActivity().isFinishing()) {
                        return;
                    }
                    //延时展示时，先关闭当前业务的loading
                    final MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                    if (null != mspContext && offscreenLoadTime > 0) {
                        final MspBasePresenter presenter = mspContext.getMspBasePresenter();
                        if (presenter != null && presenter.getIView() != null) {
                            LogUtil.record(2, "MiniWebPresenter:showWebview", "stopLoadingView");
                            presenter.getIView().stopLoadingView();
                        }
                    }

                    getIView().addViewToMainLayout(mJsWebViewWindow);
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * Reads the whole asset in 1024-byte chunks. If opening fails the result is an empty string;
     * if a read fails, whatever was read so far is returned. toString decodes with the platform
     * default charset.
     */
    private String getDefaultJs() {
        InputStream jsStream = null;
        String jsStr = "";
        try {
            jsStream = getActivity().getAssets().open("jstest_v2.js");
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] buffer = new byte[1024];
        int hasRead = 0;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        if (jsStream != null) {
            while (true) {
                try {
                    // A read error is treated like end of stream by forcing hasRead to zero, which
                    // ends the loop below.
                    hasRead = jsStream.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    hasRead = 0;
                }
                if (hasRead <= 0) break;
                byteStream.write(buffer, 0, hasRead);
            }
            try {
                jsStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        jsStr = byteStream.toString();
        return jsStr;
    }

    @Override
    public void initWebUI(String httpMethod, String postData, String curUrl) {
        // initView must run before setWebViewUA because it is what sets mWebView; this requires
        // init to have succeeded.
        LogUtil.record(2, "MiniWebPresenter:initWebUI", "url=" + curUrl + ", method=" + httpMethod);
        initView();
        setWebViewUA();

        // The first URL gets an "initurl" timing event that onPageStarted and onPageFinished pick
        // up by exact URL match.
        MspWebActivity.WebStatsEvent webStats = new MspWebActivity.WebStatsEvent();
        webStats.stEvent = new StEvent("webview", "initurl", "webload|" + getPathFromUrl(curUrl));
        if (null != curUrl) {
            mUrlStMap.put(curUrl, webStats);
        }

        // An empty method or "GET" loads with loadUrl and "POST" sends postData as UTF-8 bytes;
        // the match is case-sensitive, so "get" or any other value starts no load. POST needs a
        // non-null postData.
        if (TextUtils.isEmpty(httpMethod)) {
            mWebView.loadUrl(curUrl);
        } else {
            if (httpMethod.equals("GET")) {
                mWebView.loadUrl(curUrl);
            }
            if (httpMethod.equals("POST")) {
                try {
                    mWebView.postUrl(curUrl, postData.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        }
    }

    private void initView() {
        // initView runs again after each push and pop, so mWebView always follows the current
        // window and every new WebView receives these clients.
        mWebView = mJsWebViewWindow.getWebView();
        LogUtil.record(2, "MiniWebPresenter:initView", "webview=" + mWebView);
        // With no WebView no clients are installed and the view is not initialised.
        if (mWebView == null) {
            return;
        }

        //初始化pageContainer
        if (getIView() != null) {
            getIView().initUI(mJsWebViewWindow);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getIView() != null) {
                    getIView().setProgressVisibility(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtil.record(2, "MiniWebPresenter:onJsPrompt", "url=" + url + ", message=" + message);
                // Prompts sent from onPageFinished carry the page HTML; for example a message
                // containing "<!--sdk_result_code: ok -->" sets result to "ok". Once the tag is
                // present the activity finishes, even if no "-->" follows and result is left
                // unchanged.
                if (message.startsWith("<head>") && message.contains(PAY_RESULT_TAG)) {
                    int index = message.indexOf(PAY_RESULT_TAG);
                    int end = message.indexOf("-->", index);
                    if (end > index) {
                        MiniWebPresenter.this.result = message.substring(index + PAY_RESULT_TAG.length(), end).trim();
                    }
                    getActivity().finish();

                }
                // Every prompt is cancelled and reported as handled, so no prompt dialog is ever
                // shown, including ones raised by the page's own scripts.
                result.cancel();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Below KitKat doJsOnBack cannot read the back function's return value, so a
                // reference error for that missing function is caught here and handled as a native
                // back: history first, then pop a window, or exit when the stack is empty.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String conStr = consoleMessage.message();
                    LogUtil.record(2, "UCWebPresenter:onConsoleMessage", "conStr=" + conStr);
                    if (conStr.contains("Uncaught ReferenceError") && conStr.contains("alipayjsbridgeH5BackAction")) {
                        if (mWebView.canGoBack()) {
                            onStatisticWebViewEvent("webgoback");
                            mWebView.goBack();
                        } else {
                            if (mStack == null || mStack.isEmpty()) {
                                onStatisticWebViewEvent("webonexit");
                                doJsExit(false);
                            } else {
                                doJsPopWindow();
                            }
                        }

                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                try {
                    // WebView may report a title that is just the tail of the URL, for example
                    // "index.html" for ".../index.html", so such titles are ignored; page titles
                    // replace the header only when no title was passed in.
                    if (view == null || view.getUrl() == null || view.getUrl().endsWith(titleStr)) {
                        return;
                    }
                    //若title参数为空，网页去拿H5指定title
                    if (TextUtils.isEmpty(mTitle)) {
                        mJsWebViewWindow.getTitleView().setText(titleStr);
                    }

                } catch (Exception e) {
                    // Title errors are only recorded against the context, so a bad title never
                    // breaks page loading.
                    MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                    if (mspContext != null) {
                        mspContext.getStatisticInfo().addError("ex", "webErr", e);
                    }
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.record(2, "MiniWebPresenter:onPageStarted", "url=" + url);
                // elapsedRealtime gives a monotonic clock for load durations; the start time is
                // recorded only when this exact URL was registered beforehand.
                long currentSystemTime = SystemClock.elapsedRealtime();
                MspWebActivity.WebStatsEvent webStats = mUrlStMap.get(url);
                if (webStats != null) {
                    webStats.startLoadUrlTime = currentSystemTime;
                }
                // Clearing the flag here keeps an error from an earlier page from hiding the page
                // now loading.
                isLoadFail = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.record(2, "MiniWebPresenter:shouldOverrideUrlLoading", "url=" + url + ", mExitUrl=" + mExitUrl);
                // An empty URL is left to the WebView's default handling.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // Exit URL checks come first, so any URL carrying the exit URL exits, bridge URLs
                // included. A prefix match exits with success; a match elsewhere in the URL, such
                // as in a query parameter, also stores the full URL as the context's callback URL
                // before exiting with success.
                if (!TextUtils.isEmpty(mExitUrl) && url.startsWith(mExitUrl)) {
                    doJsExit(true);
                } else if (!TextUtils.isEmpty(mExitUrl) && url.contains(mExitUrl)) {
                    MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                    if (mspContext != null) {
                        mspContext.setCallbackUrlForOpenWeb(url);
                    }
                    doJsExit(true);
                } else if (url.startsWith(JSURLHEADER)) {
                    // The decoded URL minus the scheme prefix becomes the statistic action name,
                    // while processJsBridgeFunction gets the raw URL and leaves query decoding to
                    // Uri.
                    String actionTag = null;
                    try {
                        actionTag = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(actionTag)) {
                        actionTag = actionTag.substring(JSURLHEADER.length());
                        onStatisticWebViewEvent(actionTag);
                    }

                    processJsBridgeFunction(url);
                } else if (TextUtils.equals(url, "sdklite://h5quit")) {
                    doJsExit(false);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // For http and https a fresh "overrideurl" timing event replaces any earlier
                    // one for the same URL. Returning false lets the WebView load normally; when
                    // the degrade switch is on, the page is loaded explicitly and the navigation
                    // is consumed instead.
                    Activity activity = getIView() != null ? getActivity() : null;
                    if (!TextUtils.isEmpty(url)) {
                        MspWebActivity.WebStatsEvent webStats = new MspWebActivity.WebStatsEvent();
                        webStats.stEvent = new StEvent("webview", "overrideurl", "webload|" + getPathFromUrl(url));
                        mUrlStMap.put(url, webStats);
                    }

                    boolean isdegradeWebView = activity != null
                            && DrmManager.getInstance(activity).isDegrade("degrade_openweb_shouldOverrideUrlLoading", false, activity);
                    if (isdegradeWebView) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Any other scheme is handed to the system as ACTION_VIEW; if no app can open
                    // it the error is logged and the page stays where it is.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.printExceptionStackTrace(e);
                    }
                }
                // Every branch except empty URLs and normal http loads consumes the navigation.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    LogUtil.record(2, "MiniWebPresenter:onPageFinished", "url=" + url);
                    //回传页面内容，注入默认JS并通知页面加载完成
                    view.loadUrl("javascript:window.prompt("
                            + "'<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>'" + ");"
                            + "javascript:" + mDefaultJs
                            + String.format("javascript:window.AlipayJSBridge.callListener('%s','%s', '%s');", "h5PageFinished", "", ""));

                    // The duration is finish time minus start time, for example a start at 10000
                    // ms and a finish at 10850 ms records "850" as fillDateTime.
                    long currentSystemTime = SystemClock.elapsedRealtime();
                    MspWebActivity.WebStatsEvent webStats = mUrlStMap.get(url);
                    if (webStats != null) {
                        long timeCost = currentSystemTime - webStats.startLoadUrlTime;

                        if (webStats.stEvent != null) {
                            webStats.stEvent.updateEventTime();
                            webStats.stEvent.onStatistic("fillDateTime", String.valueOf(timeCost));
                        }

                        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                        // The event is added to the context's statistics and removed from the map
                        // only with a real bizId and an existing context; otherwise the entry
                        // waits until onDestroy.
                        if (mBizId != -1 && null != mspContext) {
                            mspContext.getStatisticInfo().addEvent(webStats.stEvent);
                            mUrlStMap.remove(url);
                        }
                    }

                    // After a failed load the WebView is hidden; the refresh view is made visible
                    // in both branches.
                    if (isLoadFail) {
                        mWebView.setVisibility(View.INVISIBLE);
                        mJsWebViewWindow.getFreshView().setVisibility(View.VISIBLE);
                    } else {
                        mWebView.setVisibility(View.VISIBLE);
                        mJsWebViewWindow.getFreshView().setVisibility(View.VISIBLE);
                    }

                    isLoadFail = false;
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only flags the failure and records it; the view changes happen in
                // onPageFinished, which reads the flag.
                LogUtil.record(2, "MiniWebPresenter:onReceivedError", "failingUrl=" + failingUrl + "， description=" + description);
                MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                isLoadFail = true;
                if (mspContext != null) {
                    mspContext.getStatisticInfo().addError("ne", NetErrorException.Channel.WEB + "_" + errorCode, failingUrl);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                LogUtil.record(2, "MiniWebPresenter:onReceivedSslError", String.valueOf(error));

                // The warning dialog is shown on the UI thread and its one button cancels the SSL
                // handler and finishes the activity, so a page with a certificate error is never
                // proceeded with; the second button has an empty label and no listener.
                TaskHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemDefaultDialog.showDialog(getActivity(), "安全连接证书校验无效，将无法保证访问数据的安全性，可能存在风险。", "退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }, "", null);
                    }
                });
                // The SSL error is recorded at once, before the user responds to the dialog.
                MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                if (mspContext != null) {
                    mspContext.getStatisticInfo().addError("ne", NetErrorException.Channel.WEB + "_sslerr", String.valueOf(error));
                }
            }

        });
    }

    private void processJsBridgeFunction(String data) {
        Uri uri = Uri.parse(data);
        String authority = uri.getAuthority();
        switch (authority) {
            case "showBackButton":
                Set<String> names = uri.getQueryParameterNames();
                // The back button is shown only when bshow is exactly "true" and hidden for any
                // other value; without bshow it is left unchanged.
                if (names.contains("bshow")) {
                    String isShowBack = uri.getQueryParameter("bshow");
                    boolean isShow = TextUtils.equals("true", isShowBack) ? true : false;
                    mJsWebViewWindow.getBackView().setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case "setTitle":
                mJsWebViewWindow.getTitleView().setText(uri.getQueryParameter("title"));
                break;
            case "onRefresh":
                mWebView.reload();
                break;
            case "onBack":
                onBack();
                break;
            case "onExit":
                // result takes the query value even when absent, replacing any earlier result with
                // null, and success is true only for bsucc exactly "true".
                result = uri.getQueryParameter("result");
                String succ = uri.getQueryParameter("bsucc");
                doJsExit(TextUtils.equals("true", succ) ? true : false);
                break;
            case "onLoadJs":
                mWebView.loadUrl("javascript:" + mDefaultJs);
                break;
            case "callNativeFunc":
                // callNativeFunc carries a function name, a callback id and JSON data, forwarded
                // to processJsBridge.
                String functionName = uri.getQueryParameter("func");
                String callbackId = uri.getQueryParameter("cbId");
                String param = uri.getQueryParameter("data");
                processJsBridge(functionName, callbackId, param);
                break;
        }
    }

    /**
     * The data is parsed as a JSON object; unparseable or missing data becomes an empty object, so
     * lookups return null or false. For example func "refreshButton" with data {"show":false}
     * hides the refresh button.
     */
    private void processJsBridge(String functionName, String callbackId, String param) {
        JSONObject obj = null;
        try {
            obj = JSON.parseObject(param);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        switch (functionName) {
            case "h5JsFuncCallback":
                // A "back" callback reporting "fail" means the page did not handle back itself, so
                // the native back logic runs.
                if (TextUtils.equals(callbackId, "back") && TextUtils.equals(obj.getString("success"), "fail")) {
                    doJsOnBack();
                }
                break;
            case "title":
                if (obj.containsKey("title") && getIView() != null) {
                    getIView().setTitleText(obj.getString("title"));
                }
                break;
            case "refresh":
                mWebView.reload();
                break;
            case "back":
                onBack();
                break;
            case "exit":
                result = obj.getString("result");
                doJsExit(obj.getBooleanValue("success"));
                break;
            case "backButton":
                // A missing "show" key counts as true, so an empty data object shows the button.
                boolean isShowBack = obj.containsKey("show") ? obj.getBoolean("show") : true;
                mJsWebViewWindow.getBackView().setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
                break;
            case "refreshButton":
                boolean isShowRefresh = obj.containsKey("show") ? obj.getBoolean("show") : true;
                mJsWebViewWindow.getFreshView().setVisibility(isShowRefresh ? View.VISIBLE : View.INVISIBLE);
                break;
            case "pushWindow":
                // A push needs a URL; the title is optional.
                if (obj.getString("url") != null) {
                    doJsPushWindow(obj.getString("url"), obj.getString("title"));
                }
                break;
            case "autoLogin":
                // Without a callback id there is nowhere to report the login outcome, so no login
                // is attempted.
                if (!TextUtils.isEmpty(callbackId)) {
                    doAutoLogin(callbackId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The login call runs off the UI thread through TaskHelper.execute. The id is quoted with
     * JSON.toJSONString so quotes inside it are escaped, and the outcome reaches the page as the
     * string 'true' or 'false'.
     */
    private void doAutoLogin(final String callbackId) {
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                boolean isLoginSuccess = PhoneCashierMspEngine.getMspWallet().autoLogin(mBizId);
                final String js = "javascript:window.AlipayJSBridge.callBackFromNativeFunc(" + JSON.toJSONString(callbackId) + ",'" + isLoginSuccess + "')";
                executJs(js, null);
            }
        });
    }

    /**
     * Empty scripts and finishing activities are dropped before posting; mWebView is checked again
     * inside the task because onDestroy may clear it between posting and running. Below KitKat the
     * callback is never invoked.
     */
    private void executJs(final String js, final ValueCallback<String> callback) {
        if (TextUtils.isEmpty(js)) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        TaskHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        mWebView.loadUrl(js);
                    } else {
                        mWebView.evaluateJavascript(js, callback);
                    }
                } catch (Throwable e) {
                    MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                    if (null != mspContext) {
                        mspContext.getStatisticInfo().addError("ex", "webJsErr", e.getClass().getSimpleName());
                    }
                }
            }
        });
    }

    /**
     * Calls the page's global back function. Below KitKat its outcome is unknown and a missing
     * function is handled through the console message path. From KitKat on, only the returned text
     * "true" means the page handled back; anything else, such as "null" when the function is
     * missing, runs the native back logic.
     */
    private void doJsOnBack() {
        if (mWebView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            onStatisticWebViewEvent("webonback");
            mWebView.loadUrl("javascript:alipayjsbridgeH5BackAction()");
        } else {
            mWebView.evaluateJavascript("javascript:alipayjsbridgeH5BackAction()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!"true".equals(value)) {
                        boolean isBackDegrade = true;
                        // With no context the degrade flag defaults to true, which rules out the
                        // back-exit path below.
                        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                        if (mspContext != null) {
                            isBackDegrade = mspContext.isDegradeForOpenWeb();
                        }
                        boolean isDegradeWidgetToWebviewExit = false;
                        try {
                            isDegradeWidgetToWebviewExit = DrmManager.getInstance(mWebView.getContext()).isDegrade("degrade_web_exit_prior", false, mWebView.getContext());
                        } catch (Throwable e) {
                            LogUtil.printExceptionStackTrace(e);
                        }

                        // With the degrade_web_exit_prior switch on, back-exit runs first when
                        // allowed, then history, then exit or pop. With it off, stacked windows
                        // come first: for example one stacked window with history available gives
                        // a pop, not goBack.
                        if (isDegradeWidgetToWebviewExit) {
                            //降级策略优先级回退策略
                            if (!isBackDegrade && isBackExit) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    onStatisticWebViewEvent("webgoback");
                                    getActivity().finish();
                                } else {
                                    LogUtil.record(8, "MiniWebPresenter:doJsOnBack", "unexpected point 1");
                                }
                            } else {
                                if (mWebView != null && mWebView.canGoBack()) {
                                    onStatisticWebViewEvent("webgoback");
                                    mWebView.goBack();
                                } else {
                                    // Checked before doJsExit or a pop because both need an
                                    // attached view and activity.
                                    if (getIView() == null || getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    if (mStack == null || mStack.isEmpty()) {
                                        onStatisticWebViewEvent("webonexit");
                                        doJsExit(false);
                                    } else {
                                        doJsPopWindow();
                                    }
                                }
                            }
                        } else {
                            if (getIView() == null || getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (mStack == null || mStack.isEmpty()) {
                                if (!isBackDegrade && isBackExit) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        onStatisticWebViewEvent("webgoback");
                                        getActivity().finish();
                                    } else {
                                        LogUtil.record(8, "MiniWebPresenter:doJsOnBack", "unexpected point 2");
                                    }
                                } else {
                                    if (mWebView != null && mWebView.canGoBack()) {
                                        onStatisticWebViewEvent("webgoback");
                                        mWebView.goBack();
                                    } else {
                                        onStatisticWebViewEvent("webonexit");
                                        doJsExit(false);
                                    }
                                }

                            } else {
                                doJsPopWindow();
                            }
                        }
                    } else {
                        onStatisticWebViewEvent("webonback");
                    }
                }
            });
        }
    }

    @Override
    public void setWebViewUA() {
        // Appends an SDK tag with the package name and package version to the default user agent,
        // and a Language tag from the wallet locale only when none is present yet.
        String userAgentString = mWebView.getSettings().getUserAgentString();
        String uaStr = userAgentString + " AlipaySDK(" + getActivity().getPackageName() + "/"
                + GlobalHelper.getInstance().getPackageVersion() + "/"
                + "10.8.46.1" + ")";

        if (!uaStr.contains("Language/")) {
            uaStr = uaStr + " Language/"
                    + Utils.getLocaleDesByFlag(PhoneCashierMspEngine.getMspBase().
                    getMspLocale(PhoneCashierMspEngine.getMspWallet().getAlipayLocaleDes()));
        }
        mWebView.getSettings().setUserAgentString(uaStr);

    }

    @Override
    public void notifyCaller() {
        // Sends code 0 with a bundle built from success and result; with no receiver nothing is
        // sent.
        if (null != mReceiver) {
            Bundle result = H5PayResult.toBundle(success, this.result);
            mReceiver.send(0, result);
        }
    }

    @Override
    public void onBack() {
        LogUtil.record(2, "MiniWebPresenter:onBack", "mbizId=" + mBizId + " ,webview=" + mWebView);
        // Back presses before initView or after onDestroy are ignored.
        if (mWebView == null) {
            return;
        }

        doJsOnBackV2();
    }

    private void doJsOnBackV2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4以下全部走js
            mWebView.loadUrl(script_call);
        } else {//4.4及以上先校验h5是否注册h5BackAction监听
            // hasListener's return value arrives as JSON text, so only the exact string "true"
            // counts as a registered listener.
            mWebView.evaluateJavascript("javascript:window.AlipayJSBridge.hasListener('h5BackAction')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!"true".equals(value)) {//h5未注册h5BackAction
                        boolean canNotH5BackActionBack = false;
                        try {
                            // If reading the switch fails it stays false, so the full native back
                            // logic in doJsOnBack runs.
                            canNotH5BackActionBack = DrmManager.getInstance(GlobalHelper.getInstance().getContext()).isDegrade("degrade_h5_back_action", false, GlobalHelper.getInstance().getContext());
                        } catch (Exception e) {
                            LogUtil.printExceptionStackTrace(e);
                        }

                        // isBackExit wins over the switch: the activity finishes without
                        // consulting history or the window stack.
                        if (isBackExit) { //返回退出
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                onStatisticWebViewEvent("webgoback");
                                getActivity().finish();
                            }
                        } else {
                            if (!canNotH5BackActionBack && mWebView != null) {//未降级>>走h5回退逻辑
                                doJsOnBack();
                            } else {  //已降级>>直接触发h5BackAction监听
                                if (mWebView != null) {
                                    onStatisticWebViewEvent("webonback");
                                    mWebView.evaluateJavascript(script_call, null);
                                }
                            }
                        }
                    } else { //h5已注册h5BackAction，直接触发监听
                        if (mWebView != null) {
                            onStatisticWebViewEvent("webonback");
                            mWebView.evaluateJavascript(script_call, null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getBizId() {
        return mBizId;
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy and the field is nulled, so
        // callbacks that check mWebView afterwards do nothing.
        if (null != mWebView) {
            mWebView.setDownloadListener(null);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        // Stacked windows are destroyed together with the current WebView.
        if (null != mStack && !mStack.isEmpty()) {
            mStack.destroy();
            mStack = null;
        }

        if (mIsFromCashier) {//来自收银台时才回调结果
            notifyCaller();
        }
        // Drops timing events that were never reported.
        mUrlStMap.clear();

    }

    @Override
    public void pushWebviewWindow(String url, String title) {
        doJsPushWindow(url, title);
    }

    /**
     * Only records the outcome and finishes; the result reaches the receiver later, from
     * onDestroy. Needs an attached view, since finish() is called on it.
     */
    private void doJsExit(boolean success) {
        this.success = success;

        getActivity().finish();
    }

    /**
     * The new window is built first, and a failure returns with the stack untouched. The current
     * window is pushed, kept rather than destroyed so a pop can restore it, and the new window
     * slides in; only when the animation ends is the old one removed, the field swapped, the
     * clients installed and the URL loaded.
     */
    private void doJsPushWindow(final String url, final String title) {

        final JsWebViewWindow newJsWebViewWindow;
        try {
            newJsWebViewWindow = new JsWebViewWindow(getActivity());
            newJsWebViewWindow.init(mIsFromCashier, "", mBtnType);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return;
        }

        if (null == mStack) {
            mStack = new WebViewWindowStack();
        }
        //1、先把需要移除的放进堆栈，保证堆栈数的准确性
        mStack.pushJsWebViewWindow(mJsWebViewWindow);

        Animation slideLeftInAni = AnimationUtils.loadAnimation(getActivity(), R.anim.alipay_right_in);
        final JsWebViewWindow finalNewJsWebViewWindow = newJsWebViewWindow;
        slideLeftInAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //2、中间件界面中移除父视图
                if (getIView() != null) {
                    getIView().removeViewFromMainLayout(mJsWebViewWindow);
                }

                //3、引用新界面
                mJsWebViewWindow = finalNewJsWebViewWindow;

                if (!TextUtils.isEmpty(url)) {
                    MspWebActivity.WebStatsEvent webStats = new MspWebActivity.WebStatsEvent();
                    webStats.stEvent = new StEvent("webview", "pushurl", "webload|" + getPathFromUrl(url));
                    mUrlStMap.put(url, webStats);
                }

                //4、初始化容器
                initView();

                //5、启动新的页面
                LogUtil.record(2, "MiniWebPresenter:doJsPushWindow", "newurl=" + url);
                // Loading after initView ensures the new WebView already has this presenter's
                // clients.
                mWebView.loadUrl(url);
                if (!TextUtils.isEmpty(title) && getIView() != null) {
                    getIView().setTitleText(title);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        finalNewJsWebViewWindow.setAnimation(slideLeftInAni);
        if (getIView() != null) {
            getIView().addViewToMainLayout(finalNewJsWebViewWindow);
        }
    }

    /**
     * Reverses a push: the current window is removed and destroyed, the previous one is re-added
     * and becomes current, and initView reinstalls the clients on its WebView, which keeps the
     * page it had loaded. Callers check that the stack is not empty first.
     */
    private void doJsPopWindow() {
        if (mStack == null) {
            return;
        }
        final JsWebViewWindow preJsWebViewWindow = mStack.popJsWebViewWindow();

        Animation slideLefeOutAni = AnimationUtils.loadAnimation(getActivity(), R.anim.alipay_right_out);
        mJsWebViewWindow.setAnimation(slideLefeOutAni);
        if (getIView() != null) {
            getIView().removeViewFromMainLayout(mJsWebViewWindow);
        }
        mJsWebViewWindow.destroy();
        if (getIView() != null) {
            getIView().addViewToMainLayout(preJsWebViewWindow);
        }
        mJsWebViewWindow = preJsWebViewWindow;

        initView();
    }

    /**
     * Click-type events are recorded only with a real bizId and an existing context.
     */
    private void onStatisticWebViewEvent(String action) {
        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(this.mBizId);
        if (mBizId != -1 && null != mspContext) {
            StEvent clickEvent = new StEvent();
            clickEvent.onStatistic("currentView", "webview");
            clickEvent.onStatistic("actionType", "click");
            clickEvent.onStatistic("action", action);
            mspContext.getStatisticInfo().addEvent(clickEvent);
        }
    }

    private String getPathFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String path = url;
        if (url.length() > 20) {
            path = url.substring(0, 19);
        }

        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }

        return path;
    }
}
