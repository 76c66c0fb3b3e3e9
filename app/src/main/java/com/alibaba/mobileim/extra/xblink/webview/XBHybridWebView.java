/*
 * A WebView subclass that wraps every load in an isAlive check, installs its own hybrid clients,
 * and drives a WVUIModel from page events. init configures the clients, cookies, settings,
 * clipboard and long-press handling, then sets isAlive, so loads made before then or after destroy
 * are silently dropped. Page events reach the UI through onMessage, which queues a Message on a
 * main-looper Handler whose callback is this view's handleMessage. setWebViewClient and
 * setWebChromeClient accept only the hybrid client types, and JS plugin objects are created on
 * demand and cached per name.
 */
package com.alibaba.mobileim.extra.xblink.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.webview.WVUIModel;
import com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;

import java.util.Map;

public class XBHybridWebView extends WebView implements Handler.Callback {
    private static final String TAG = "HybridWebView";

    /**
     * Message codes that onMessage queues and handleMessage switches on.
     */
    public static final int NOTIFY_PAGE_START = 400;
    public static final int NOTIFY_PAGE_FINISH = 401;
    public static final int NOTIFY_PAGE_ERROR = 402;
    public static final int NOTIFY_TIME_OUT = 403;
    public static final int NOTIFY_SAVE_IMAGE_SUCCESS = 404;
    public static final int NOTIFY_SAVE_IMAGE_FAIL = 405;


    /**
     * True from the end of init until destroy; the load methods, loadData and destroy all check
     * it.
     */
    protected boolean isAlive;

    protected WebViewClient webViewClient;

    protected HybridWebChromeClient webChromeClient;

    /**
     * Created in init on the main looper, so handleMessage always runs on the main thread
     * whichever thread calls onMessage.
     */
    protected Handler mHandler = null;

    private WVUIModel wvUIModel = null;

    /**
     * Defaults to true and is changed only by supportJavascriptInterface; it decides whether
     * addJavascriptInterface logs an error on older API levels.
     */
    private boolean wvSupportNativeJs = true;

    /**
     * Held for callers through the getter and setter only; this class never updates it from page
     * loads.
     */
    private String currentUrl = "";
    private String appkey = "";

    private OpenH5PageCallback openH5PageCallback;
    private final Map<String, Object> jsObjects = new java.util.HashMap<String, Object>();
    /**
     * Time of the last page error in milliseconds, or 0 if no error has been seen; handleMessage
     * uses it to decide when to hide the error page.
     */
    private long onErrorTime = 0;

    public XBHybridWebView(Context ctx) {
	super(ctx);
	init(ctx);
    }

    public XBHybridWebView(Context ctx, AttributeSet attrs) {
	super(ctx, attrs);
	init(ctx);
    }

    public XBHybridWebView(Context ctx, AttributeSet attrs, int defStyle) {
	super(ctx, attrs, defStyle);
	init(ctx);
    }


    public OpenH5PageCallback getOpenH5PageCallback() {
	return openH5PageCallback;
    }

    public void setOpenH5PageCallback(OpenH5PageCallback openH5PageCallback) {
	this.openH5PageCallback = openH5PageCallback;
    }

    public void loadData(String data, String mimeType, String encoding) {
	if (isAlive) {
	    super.loadData(data, mimeType, encoding);
	}
    }

    /**
     * Unlike the load methods, reload is not gated on isAlive.
     */
    public void reload() {
	super.reload();
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
	    String failUrl) {
	if (isAlive) {
	    WxLog.d(TAG, "loadDataWithBaseURL: baseUrl=" + baseUrl);
	    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
	}
    }

    public void loadUrl(String url) {
	if (isAlive && url != null) {
	    WxLog.d(TAG, "loadUrl: url=" + url);
	    super.loadUrl(url);
	}
    }
    
    /**
     * Same as loadUrl but without the null check or the log line.
     */
    public void superLoadUrl(String url) {
        if (isAlive) {
            super.loadUrl(url);
        }
    }
    

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
	if (isAlive && url != null) {
	    WxLog.d(TAG, "loadUrl with headers: url=" + url);
	    super.loadUrl(url, additionalHttpHeaders);
	}
    }

    @Override
    public void postUrl(String url, byte[] postData) {
	if (isAlive && url != null) {
	    WxLog.d(TAG, "postUrl: url=" + url);
	    super.postUrl(url, postData);
	}
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    private void init(final Context context) {
        // The view itself is the Handler callback, so messages sent to mHandler are handled by
        // handleMessage below.
        mHandler = new Handler(Looper.getMainLooper(), this);

        webViewClient = new HybridWebViewClient(context);
        // The super setters are called directly here, and likewise in destroy, so the type checks
        // in this class's overrides are bypassed.
        super.setWebViewClient(webViewClient);

        webChromeClient = new HybridWebChromeClient(context);
        super.setWebChromeClient(webChromeClient);

        this.setVerticalScrollBarEnabled(false);

        CookieManager.getInstance().setAcceptCookie(true);

        WebSettings setting = getSettings();
	/*
	 * Set the user agent, and enable the JavaScript, DOM storage and
	 * Web Database local storage
	 */
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        String apptag = GlobalConfig.getInstance().getAppTag();
        String appversion = GlobalConfig.getInstance().getAppVersion();
        // The suffix " AliApp(tag/version)" is added only when both values are non-empty; with tag
        // "X" and version "1.0" the agent ends in " AliApp(X/1.0)". Otherwise the HttpChannel sub
        // agent is appended.
        if (!TextUtils.isEmpty(apptag) && !TextUtils.isEmpty(appversion)) {
            setting.setUserAgentString(setting.getUserAgentString() + " AliApp(" + apptag + "/"
                    + appversion + ")");
        }else{
            setting.setUserAgentString(setting.getUserAgentString() + HttpChannel.getSubUserAgent());
        }

        // Pages are always fetched from the network rather than from the WebView cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= 5) {
            setting.setDatabaseEnabled(true);
            // The database directory is a sibling of the files directory, so a files directory of
            // /data/data/pkg/files gives /data/data/pkg/databases; geolocation data shares the
            // same path.
            final String dbPath = context.getFilesDir().getParentFile().getPath() + "/databases";
            setting.setDatabasePath(dbPath);

            setting.setGeolocationEnabled(true);
            setting.setGeolocationDatabasePath(dbPath);
        }
        if (android.os.Build.VERSION.SDK_INT >= 7) {
            setting.setDomStorageEnabled(true);
            setting.setAppCacheEnabled(true);
            if (context != null && context.getCacheDir() != null) {
                String enableHardwareAccelerated = context.getCacheDir().getAbsolutePath();
                setting.setAppCachePath(enableHardwareAccelerated);
            }
        }
        // setSavePassword is only called below API 18.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            setting.setSavePassword(false);
        }

        // 清除剪贴板中的intent
        if (android.os.Build.VERSION.SDK_INT > 15) {
            try {
                // An empty clipboard is given an empty plain-text clip labelled with
                // R.string.aliwx_init, and a first item whose text equals the fixed string below
                // is overwritten the same way; any exception is only logged, so construction goes
                // on.
                android.content.ClipboardManager myClip = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != myClip) {
                    ClipData clip = myClip.getPrimaryClip();
                    if (null == clip) {
                        myClip.setPrimaryClip(ClipData.newPlainText(
                                context.getString(R.string.aliwx_init), ""));

                    } else {
                        String clipStr = clip.getItemAt(0).coerceToText(context).toString();
                        if ("intent:#Intent;S.K_1171477665=;end".equals(clipStr)) {
                            myClip.setPrimaryClip(ClipData.newPlainText(
                                    context.getString(R.string.aliwx_init), ""));
                        }
                    }
                }
            } catch (Exception e) {
                WxLog.e(TAG, "init: " + e);
            }
        }

        wvUIModel = new WVUIModel(context, this);

        this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press whenever a hit-test result is available,
                // so the WebView's default long-press handling does not run; it falls through only
                // when getHitTestResult fails or returns null.
                HitTestResult result = null;
                try {
                    result = getHitTestResult();
                } catch (Exception e) {
                    WxLog.e(TAG, "onLongClick: ", e);
                }
                if (null == result) {
                    return false;
                }
                WxLog.d(TAG, "Long click on WebView, " + result.getExtra());
                return true;
            }
        });
	
	TweakWebCoreHandler.tryTweakWebCoreHandler();

        // Set last, so loads issued while the clients and settings are still being set up are
        // ignored.
        isAlive = true;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only HybridWebViewClient instances are accepted; anything else, null included, throws
        // XBlinkError, which is why destroy clears the client through super.
        if (client instanceof HybridWebViewClient) {
            webViewClient = (HybridWebViewClient) client;
            super.setWebViewClient(client);
        } else {
            throw new XBlinkError("Your WebViewClient must be extended from HybridWebViewClient");
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The same rule applies to the chrome client: anything that is not a
        // HybridWebChromeClient, null included, throws XBlinkError.
        if (client instanceof HybridWebChromeClient) {
            webChromeClient = (HybridWebChromeClient) client;
            super.setWebChromeClient(client);
        } else {
            throw new XBlinkError("Your WebChromeClient must be extended from HybridWebChromeClient");
        }
    }

    @Override
    public void destroy() {
        // The isAlive check makes a second call a no-op, and clearing it first stops any further
        // loads.
        if (isAlive) {
            isAlive = false;
            super.setWebViewClient(null);
            super.setWebChromeClient(null);

            webViewClient = null;
            webChromeClient = null;

            // Dropping queued messages keeps handleMessage from touching wvUIModel after the view
            // is torn down.
            mHandler.removeCallbacksAndMessages(null);
            this.removeAllViews();
            // Exceptions thrown by the platform destroy are swallowed.
            try{
                super.destroy();
            } catch (Exception ex) {
            }
        }
    }

    public boolean isAlive() {
        return isAlive;
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    /**
     * The flag goes into msg.what and the object into msg.obj; only the codes listed at the top
     * are acted on.
     */
    public void onMessage(int flag, Object id) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = flag;
            msg.obj = id;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message mesg) {
        switch (mesg.what) {

            case NOTIFY_PAGE_START:
                wvUIModel.showLoadingView();
                wvUIModel.switchNaviBar(1);
                break;

            case NOTIFY_PAGE_FINISH:
                wvUIModel.hideLoadingView();
                wvUIModel.resetNaviBar();

                // The error page is hidden only if the last error is more than 3000 ms old: with
                // an error at time t, a finish at t+2000 keeps it and a finish at t+4000 hides it.
                // onErrorTime is never reset, so every later finish also hides it.
                if (onErrorTime != 0 && (System.currentTimeMillis() - onErrorTime > 3000)) {
                    wvUIModel.hideErrorPage();
                }
                break;

            case NOTIFY_PAGE_ERROR:
                wvUIModel.loadErrorPage();
                onErrorTime = System.currentTimeMillis();
                break;

            // The image-save toasts return at once and do not touch the loading view or the
            // navigation bar.
            case NOTIFY_SAVE_IMAGE_SUCCESS: {
                IMNotificationUtils.getInstance().showToast(getContext().getString(R.string.img_saved_success),
                        YWChannel.getApplication());
                return true;
            }
            case NOTIFY_SAVE_IMAGE_FAIL: {
                IMNotificationUtils.getInstance().showToast(getContext().getString(R.string.img_saved_fail),
                        YWChannel.getApplication());
                return true;
            }
            case NOTIFY_TIME_OUT:
                wvUIModel.hideLoadingView();
                break;

            default:
                // Returning false for unknown codes lets the Handler's own handleMessage process
                // the message.
                return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        // The platform pause and resume calls are made only from API 11 on; below that both
        // methods do nothing.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            super.onPause();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            super.onResume();
        }
    }

    public Handler getWVHandler() {
        return mHandler;
    }

    /** The JS plugin of the given name for this page, made on first use and kept with the page. */
    public synchronized Object getJsObject(String name) {
        // A null plugin from WVPluginManager is not cached, so a later call with that name tries
        // to create it again.
        Object jsObject = jsObjects.get(name);
        if (jsObject == null) {
            jsObject = com.alibaba.mobileim.extra.xblink.jsbridge.WVPluginManager.createPlugin(name, getContext(), this);
            if (jsObject != null) {
                jsObjects.put(name, jsObject);
            }
        }
        return jsObject;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
	// JS bridge interfaces are only added from API level 17 on
	if (wvSupportNativeJs || android.os.Build.VERSION.SDK_INT >= 17) {
	    // Registration happens only from API 17; below that the call does nothing, and it logs an
	    // error only when supportJavascriptInterface(false) has been called.
	    if (android.os.Build.VERSION.SDK_INT >= 17) {
		super.addJavascriptInterface(object, name);
	    }
	} else {
	    WxLog.e(TAG, "addJavascriptInterface is disabled before API level 17 for security.");
	}
    }

    public void supportJavascriptInterface(boolean val) {
	wvSupportNativeJs = val;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }


    public void setWebviewTitleReceivedListener(OnWebviewTitleReceivedListener receivedListener) {
        // After destroy the chrome client is null, so the listener is silently dropped.
        if (webChromeClient != null) {
            webChromeClient.setWebviewTitleReceivedListener(receivedListener);
        }
    }

    /**
     * Stored and returned through the getter and setter only; this class never calls it itself.
     */
    public static interface OpenH5PageCallback {
	void openH5Page(Context context, String url, boolean needLogin);

	boolean needLogin(Context context, WebView view);
    }


}
