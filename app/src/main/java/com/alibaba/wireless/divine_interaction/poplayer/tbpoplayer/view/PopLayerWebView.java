/*
 * Hosts one PopLayer popup, either as a web page or as a CyberT-rendered component, chosen from
 * the "url" in the request's config params. init parses those params and takes one of two paths.
 * The CyberT path builds a dimmed container, renders the url, and then either shows the popup or
 * closes it from the component's data. The web path builds a WVWebView or an AliPopWebView and
 * attaches it through setWebView; onViewAdded then starts loading through loadUrl. The instance
 * registers on EventBus when constructed and unregisters in destroyView, and
 * onConfigurationChanged tears down and rebuilds everything when the screen size in dp changes.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.R;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.component.container.CTContainerComponent;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopWebView;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.FatigeResponse;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.InteractionRequestService;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.event.OnPopEvent;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.h5.compat.WebViewCompat;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.web.PopLayerWebClient;
import com.alibaba.wireless.divine_interaction.poplayer.util.PopManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.taobao.monitor.procedure.ViewToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONTokener;

/**
 * Declares this class to the PopLayer view annotation under the type string VIEW_TYPE and marks it
 * as the default type.
 */
@PLViewInfo(type = PopLayerWebView.VIEW_TYPE, isDefaultType = true)
public class PopLayerWebView extends PopLayerBaseView<IWVWebView, HuDongPopRequest> implements View.OnClickListener {


    public static final String TAG = "PopLayerWebView";
    public static final String VIEW_TYPE = "webview";

    /**
     * These are the two values containerType can take; init picks one according to whether the url
     * contains "poplayerType=cyberT".
     */
    public static final String CONTAINER_WEBVIEW = "webview";
    public static final String CONTAINER_CYBERT = "cyberT";
    private String containerType = CONTAINER_WEBVIEW;
    /**
     * Holds the raw "url" param read in init, including any "&type=cybrtInPop" suffix. It is later
     * used by onViewAdded, onConfigurationChanged and the close event posted in destroy.
     */
    private String mUrl;

    /**
     * Holds the options passed to the CyberT render call; setCybert creates it lazily and fills it
     * from the url.
     */
    private Map<String, String> mOptions;

    /**
     * Gates whether setWebView may attach a web view. The finally block of removeMeOnMainThread
     * clears it, and onConfigurationChanged sets it back before calling init again.
     */
    private boolean mWebViewAddEnable = true;

    /**
     * Set right after loadUrl issues the page load, and subtracted from the finish time in the
     * native-webkit onPageFinished to get the load time.
     */
    private long mLoadStartTime = 0;
    private long mLoadCostTime = 0;

    /**
     * Built while the instance fields are initialized, so it receives whatever mPopRequest holds
     * at that moment. mLoadStartTime is passed as a long by value, so the client gets 0, not the
     * later start time. buildWebView reuses this one client for the UC web view.
     */
    private PopLayerWebClient webViewClient = new PopLayerWebClient(getContext(), mPopRequest, this, mLoadStartTime);
    /**
     * Stores the screen width and height in dp captured at the end of init. onConfigurationChanged
     * compares the new configuration against these to decide on a rebuild.
     */
    private int mCurrentScreenWidthDp = 0;
    private int mCurrentScreenHeightDp = 0;
    /**
     * Collects every console message at ERROR level, each followed by a blank line, so getInfo can
     * show them under "JsError".
     */
    private StringBuilder mJsErrorMessageSb = new StringBuilder();

    /**
     * Reports the start of the first pop to the monitor, then subscribes to EventBus so onEvent
     * receives OnPopEvent posts. The isRegistered check keeps a second register call from being
     * made.
     */
    public PopLayerWebView(Context context) {
        super(context);
        AliPopLayerAppMonitor.getInstance().onPopFirstBegin();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Installs a web view as the inner view. Passing the current inner view again is a no-op,
     * which also skips the script injection and the re-add.
     */
    private void setWebView(IWVWebView webView) {

        if (webView == mInnerView) {
            return;
        }
        // Builds a quoted JavaScript string literal from the PopLayer version. For example,
        // version 1.2 gives "PopLayer/1.2", quotes included.
        String definePopLayerUaScript = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());

        Log.d("PoplayerTimeCost", "loadUrl setWebView: " + System.currentTimeMillis());
        // Runs a javascript: url on the new web view that defines a read-only window._ua_popLayer
        // holding that version string. Because it uses defineProperty with only a value, the
        // property is neither writable nor configurable.
        webView.loadUrl(String.format("javascript:(function () " +
                "{" +
                "Object.defineProperty(window," +
                "'_ua_popLayer'," +
                "{value:%s}" +
                ");}" +
                "());", definePopLayerUaScript));
        //移除老的
        if (mInnerView != null) {
            // Detaches the previous web view before replacing it, and drops the close button; init
            // shows the close button again afterwards via showCloseButton.
            this.removeView((View) mInnerView);
        }
        removeCloseButton();
        //设置新的
        mInnerView = webView;
        //给WebView打上PopLayer标记
        View view = webView.getView();
        if (view != null) {
            // Tags the underlying view with poplayer_view_id so it can be identified as belonging
            // to a popup.
            view.setTag(R.id.poplayer_view_id, "poplayer_view_tag");
        }

        //初始化WebViewCompat
        try {
            // Any failure while initializing WebViewCompat is swallowed, so setup continues
            // without it.
            WebViewCompat.initialize(this.getContext(), this);
        } catch (Throwable t) {
            //ignore it
        }

        try {
            // After a teardown has cleared mWebViewAddEnable, the web view is not attached; only
            // an error is logged with the url.
            if (mWebViewAddEnable) {
                addView((View)webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("PopLayerWebView try add webview, WebView had destroyed,url:" + mUrl);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException(TAG + ".addView error", t);
        }

        PopLayerLog.Logi("%s.setWebView.success", TAG);
    }

    /**
     * Builds the CyberT container. A full-size RelativeLayout with a translucent black background
     * (alpha 0xA0) holds the CyberT view, centered and wrap-content sized. The backdrop's click
     * listener is this view, so taps on the dim area are consumed here, and onClick only logs
     * them.
     */
    private void setCybert(final Context context, String url) {
        PopCyberTFrameLayout webView = new PopCyberTFrameLayout(context);
        Log.d("PoplayerTimeCost", "addView " + System.currentTimeMillis());
        RelativeLayout rl_out = new RelativeLayout(context);
        rl_out.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(params);
        rl_out.addView(webView);
        rl_out.setBackgroundColor(Color.parseColor("#A0000000"));
        this.addView(rl_out, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (mOptions == null) {
            mOptions = new HashMap<>();
        }

        // Puts the url under "URL" only when that key is absent and the url is non-empty. The
        // parsed url params are then merged in with putAll, which overwrites any keys that already
        // exist.
        if (!mOptions.containsKey("URL") && !TextUtils.isEmpty(url)) {
            mOptions.put("URL", url);
        }

        mOptions.putAll(LayoutProtocolUrlParse.parse(url));
        Log.d(PopCyberTFrameLayout.TAG, "renderByUrl");
        Log.d("PoplayerTimeCost", "cyberT renderByUrl " + System.currentTimeMillis());
        AliPopLayerUTLog.loadUrl(url, getUUID(), CONTAINER_CYBERT,
            "alipoplayer_poplayerLoadUrl");
        Log.d("PoplayerTimeCost", "loadUrl : " + System.currentTimeMillis());
        webView.renderByUrl("poplayerCyberT", url, mOptions);
        webView.addRenderListener(new PopCyberTFrameLayout.PopCyberRenderListener() {
            @Override
            public void onViewCreated(CTSDKInstance tanxSdkInstance, View view) {
                Log.d("PoplayerTimeCost", "cyberT onViewCreated " + System.currentTimeMillis());
            }

            @Override
            public void onComponentFinish(boolean isSuccess, RocUIComponent component) {
                Log.d("PoplayerTimeCost", "cyberT onComponentFinish " + System.currentTimeMillis());
                JSONObject componentData = null;
                if (component instanceof CTContainerComponent) {
                    JSONArray jsonArray = ((CTContainerComponent) component).getListData();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        componentData = jsonArray.getJSONObject(0);
                    }
                    handlerComponentRenderFinish(isSuccess, componentData);
                } else if (component != null && component.mRocComponent != null) {
                    componentData = component.mRocComponent.getOriginalData();
                    handlerComponentRenderFinish(isSuccess, componentData);
                } else {
                    handlerComponentRenderFinish(isSuccess, null);
                }

                // The success alarm and the page-finish event are sent after every finish
                // callback, whether or not rendering succeeded.
                AppMonitor.Alarm.commitSuccess("cybert_in_poplayer", "request_error");
                AliPopLayerUTLog.customEvent("cyberPageFinish","url", url);

            }

            @Override
            public void onRenderSuccess(CTSDKInstance tanxSdkInstance, int width, int height) {
                Log.d("PoplayerTimeCost", "cyberT onRenderSuccess " + System.currentTimeMillis());
            }

            @Override
            public void onRefreshSuccess(CTSDKInstance tanxSdkInstance, int width, int height) {
                Log.d("PoplayerTimeCost", "cyberT onRefreshSuccess " + System.currentTimeMillis());
            }

            @Override
            public void onError(boolean isNetError, String errorCode, String errorMsg) {
                Log.d("PoplayerTimeCost", "cyberT onProtocolFinish " + System.currentTimeMillis());
                if (!isNetError) {
                    PopLayerWebView.this.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Decides display or close from the rendered data. The popup is shown and an exposure is
     * reported only when isSuccess is true and the data has a "bizData" object. Otherwise the
     * close args are tracked as a click and the popup closes. Null data closes without tracking.
     * getUTArg runs first so that the tracking fields are filled for both branches.
     */
    private void handlerComponentRenderFinish(boolean isSuccess, JSONObject componentData) {
        if (componentData != null) {
            bizData = componentData.getJSONObject(KEY_bizData);
            getUTArg(componentData);
            if (isSuccess && bizData != null) {
                AliPopLayerUTLog.viewExposeWithString(valueArg1,"goKey",valueExposeArgs);
                Log.d("PoplayerCyber", "页面display " + "isSuccess : " + isSuccess + "bizData : " + bizData);
                displayMe();
                updateFatige(bizData);
            } else {
                AliPopLayerUTLog.clickEventWithString(valueArg1,"goKey",valueCloseArgs);
                Log.d("PoplayerCyber", "页面关闭 " + "isSuccess : " + isSuccess + "bizData : " + bizData);
                close();
            }
        } else {
            Log.e("PoplayerCyber", "componentData 为空！");
            close();
        }
    }

    /**
     * Called with bizData. Sends its "fatigueKeyValue" to the interaction service as an "exposure"
     * report. The reply is only logged. It counts as success only when the result succeeded,
     * carries a FatigeResponse whose inner data is non-null, and that data reports success.
     */
    private void updateFatige(JSONObject componentData) {
        String fatigueKeyValue = componentData.getString("fatigueKeyValue");
        InteractionRequestService.fatigeResponseRequest(fatigueKeyValue, "exposure", "", new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                boolean success = false;
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    FatigeResponse fatigeResponse = (FatigeResponse) netResult.getData();
                    if (fatigeResponse.getData() != null) {
                        success = fatigeResponse.getData().getSuccess();
                    }
                }
                if (success) {
                    Log.d("PoplayerCyber", "疲劳上报成功");
                } else {
                    Log.e("PoplayerCyber", "疲劳上报失败, errorCode :" + (netResult != null ? netResult.errCode + netResult.description : ""));
                }

            }
        });
    }

    /**
     * Set from the "bizData" object of the last rendered component; a null value makes
     * handlerComponentRenderFinish close the popup.
     */
    private JSONObject bizData;

    private static final String KEY_bizData = "bizData";

    /**
     * Names the object in the component data that holds the four tracking values read by getUTArg.
     */
    private static final String KEY_REALTIME_TRACKINFO = "realTimeTrackInfo";
    private String KEY_CLOSE_ARGS = "closeArgs";
    private String KEY_EXPOSE_ARGS = "exposeArgs";
    private String KEY_JUMP_ARGS = "jumpArgs";
    private String KEY_ARG1 = "arg1";
    /**
     * The tracking values below are filled by getUTArg. onEvent and handlerComponentRenderFinish
     * use them when logging close, jump and exposure events, and they stay null until a component
     * supplies "realTimeTrackInfo".
     */
    private String valueArg1 ;
    private String valueCloseArgs ;
    private String valueExposeArgs ;
    private String valueJumpArgs;

    /**
     * Without a "realTimeTrackInfo" object this returns early and keeps the values from any
     * earlier call. When the object is present, each missing key sets its field to null.
     */
    private void getUTArg(JSONObject componentData) {
        if (componentData.getJSONObject(KEY_REALTIME_TRACKINFO) == null) {
            return;
        }
        valueCloseArgs = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_CLOSE_ARGS);
        valueExposeArgs = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_EXPOSE_ARGS);
        valueJumpArgs = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_JUMP_ARGS);
        valueArg1 = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_ARG1);
    }

    /**
     * Records the CyberT render failure in both the alarm and the load-fail UT log, using the raw
     * mUrl. It does not close the popup.
     */
    private void onError(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail("cybert_in_poplayer", "request_error", errorCode, errorMsg);
        AliPopLayerUTLog.loadFail(getmUrl(), getUUID(), CONTAINER_CYBERT,
                "alipoplayer_webview_loadFail", errorCode, errorMsg);
        Log.d("PoplayerCyber", "CyberT 渲染错误, errorCode : " + errorCode + "errorMsg : " + errorMsg);
    }

    public IWVWebView getWebView() {
        return mInnerView;
    }

    /**
     * Runs the base teardown, then releases the inner web view on the main thread, either directly
     * or by posting. The EventBus unregistration happens right away, so when the teardown is
     * posted, events stop arriving before the view is released.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        Log.d("PoplayerTimeCost", "destroyView : " + System.currentTimeMillis());

        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread();
                }
            });
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Releases the web view in a fixed order. It loads a blank page and turns off JavaScript,
     * detaches the view, then destroys it. this.destroy() posts the close event and leaves
     * PopManager, but this runs only when an inner view is set. The request is dropped whether or
     * not one was set.
     */
    private void removeMeOnMainThread() {

        try {
            if (mInnerView != null) {
                mInnerView.loadUrl("about:blank");
                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }
                if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }
                if (((View)mInnerView).getParent() != null) {
                    this.removeView((View)mInnerView);
                }

                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).removeAllViews();
                    ((WVWebView) mInnerView).destroy();
                } else if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).removeAllViews();
                    ((WVUCWebView) mInnerView).destroy();
                }
                this.destroy();

                mInnerView = null;
            }
            removeCloseButton();
            mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", t);
        } finally {
            // Runs even when teardown throws, so a half-destroyed instance never attaches a web
            // view again until onConfigurationChanged re-enables it.
            mWebViewAddEnable = false;
        }
    }

    /**
     * Starts the load once the view is attached. loadUrl does nothing when getWebView returns
     * null.
     */
    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        Log.d("PoplayerTimeCost", "ViewAdded : " + System.currentTimeMillis());
        loadUrl(context, mUrl);
    }

    /**
     * Does nothing without a web view or with an empty url. A load exception is only logged; the
     * show event is still posted afterwards.
     */
    public void loadUrl(final Context context, final String url) {

        if (getWebView() != null && !TextUtils.isEmpty(url)) {

            AliPopLayerUTLog.customEvent("webViewLoad","url", url);

            try {
                getWebView().loadUrl(url);

                // loadUrl 需要拼上UUID进去
                AliPopLayerUTLog.loadUrl(url, getUUID(), VIEW_TYPE, "alipoplayer_poplayerLoadUrl");

                Log.d("PoplayerTimeCost", "loadUrl : " + System.currentTimeMillis());
                // The start time is taken after loadUrl returns, so the recorded load time
                // excludes the call itself.
                mLoadStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                PopLayerLog.dealException("loadUrl.error." + e.toString(), e);
            }

            // Posts a SHOW ShowUIEvent naming this container and its context, then registers the
            // view with PopManager. destroy posts the matching CLOSE event and removes it again.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ShowUIEvent event = new ShowUIEvent();
                    event.setUrl(url);
                    event.setBackContainer(getContext().toString());
                    event.setType(ShowUIEvent.POPLAYER);
                    event.setContainer(PopLayerWebView.this.toString());
                    event.setEventType(ShowUIEvent.UIEVENT_SHOW);
                    EventBus.getDefault().post(event);
                    PopManager.getInstance().addWebView(PopLayerWebView.this);
                }
            });
        }
    }

    /**
     * Parses the request's config params as a JSON object and sets up one of the two containers
     * from its "url". Exceptions from super.init or the parsing are caught and execution
     * continues. Empty params return before the view is hidden. Params that are not a JSON object
     * leave jsonObject null, so the view is hidden and the method returns at the later null check.
     */
    @Override
    public void init(final Context context, HuDongPopRequest request) {
        AliPopLayerUTLog.customEvent("webViewPopLayerContainerInit","uuid",HuDongPopRequest.getUUID(request));

        org.json.JSONObject jsonObject = null;
        try {
            super.init(context,request);
            setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");

            String param = request.getConfigItem().params;
            if (!TextUtils.isEmpty(param)) {
                jsonObject = (org.json.JSONObject) new JSONTokener(param).nextValue();
            }
            if (jsonObject == null) {
                return;
            }
        } catch (Throwable tx) {
            PopLayerLog.dealException("PopLayerView init fail.", tx);
        }
        //默认先将视图的visibility设置成INVISIBLE
        setVisibility(View.INVISIBLE);

        final BaseConfigItem configItem = request.getConfigItem();
        if (configItem == null) {
            PopLayerLog.Logi("PopLayerWebView init error,Poprequest`s config is empty.");
            return;
        }
        if (jsonObject == null) {
            return;
        }

        mUrl = jsonObject.optString("url");
        // 检测是否包含 poplayerType=cyberT 参数
        String param_webview = PopLayerWebView.CONTAINER_WEBVIEW;
        // This is a plain substring test, so the marker may appear anywhere in the url. For
        // example, "...?poplayerType=cyberT&type=cybrtInPop" renders the url with
        // "&type=cybrtInPop" removed, while mUrl keeps the original.
        if (mUrl.contains("poplayerType=cyberT")) {
            // contain poplayerType param.
            // cybert modular
            param_webview = PopLayerWebView.CONTAINER_CYBERT;
            containerType = PopLayerWebView.CONTAINER_CYBERT;
            String newUrl = mUrl.replaceAll("&type=cybrtInPop","");
            AliPopLayerUTLog.initSuccess(mUrl, getUUID(), param_webview,
                    "alipoplayer_webViewInitSuccess");
            setCybert(context, newUrl);

        } else {
            // webview modular
            containerType = PopLayerWebView.CONTAINER_WEBVIEW;
            //提交H5预加载
            if (!TextUtils.isEmpty(mUrl)) {
                // Submits the page for H5 preloading before the web view is built.
                H5PreloadRequestManager.getInstance().submitPage(Uri.parse(mUrl));
            }

            // If the web view cannot be built, this returns before the close button, penetrate
            // alpha, request and screen size are set.
            final IWVWebView webView = buildWebView(context,configItem);
            if (webView == null) {
                PopLayerLog.Logi("PopLayerWebView init error,build webview error.");
                return;
            }
            setWebView(webView);
            AliPopLayerUTLog.initSuccess(mUrl, getUUID(), param_webview,
                    "alipoplayer_webViewInitSuccess");
            //默认关闭硬件加速
            setHardwareAccleration(jsonObject.optBoolean("enableHardwareAcceleration", false));
        }
        // Applies the config's modal threshold scaled by 255 as the penetrate alpha, and shows the
        // close button when the config asks for it.
        setPenetrateAlpha(configItem.modalThreshold * 255);
        showCloseButton(configItem.showCloseBtn);
        setPopRequest(request);

        try {
            // Records the current screen size so that onConfigurationChanged only rebuilds on an
            // actual size change.
            if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
                mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerWebView.getConfiguration.error.", t);
        }
    }

    /**
     * Forwards resume to the inner view only when it is a WVWebView or a WVUCWebView; any other
     * IWVWebView type is left alone.
     */
    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            IWVWebView webView = getWebView();
            if (webView != null) {
                if (webView instanceof WVWebView) {
                    ((WVWebView) webView).onResume();
                } else if (webView instanceof WVUCWebView) {
                    ((WVUCWebView) webView).onResume();
                }
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("H5 onActivityResumed error", t);
        }
    }

    /**
     * Mirrors onActivityResumed for pause, with the same two view types and its own swallowed
     * exception.
     */
    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            IWVWebView webView = getWebView();
            if (webView != null) {
                if (webView instanceof WVWebView) {
                    ((WVWebView) webView).onPause();
                } else if (webView instanceof WVUCWebView) {
                    ((WVUCWebView) webView).onPause();
                }
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("H5 onActivityPaused error", t);
        }
    }

    /**
     * Can only switch the web view to a software layer. Passing true leaves whatever layer type is
     * current.
     */
    public void setHardwareAccleration(boolean enable) {
        View view = (View)getWebView();
        if (view != null && !enable) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Passes a named event and its parameter into the page via fireEvent; it is dropped when no
     * web view exists.
     */
    @Override
    public void onReceiveEvent(String eventName, String eventParam) {
        if (getWebView() != null) {
            getWebView().fireEvent(eventName,eventParam);
        }
    }

    /**
     *
     * 默认用UC内核的webview
     * 添加参数 poplayer_force_use_native_webkit 可用系统内核webview
     *
     */
    private IWVWebView buildWebView(final Context context, final BaseConfigItem configItem) {

        // The switch to the system kernel is a substring check on mUrl.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("poplayer_force_use_native_webkit")) {
            final WVWebView wvWebView = new WVWebView(context);
            wvWebView.setWebViewClient(new WVWebViewClient(context) {

                // Tracks redirects so that the load time is recorded only when the final page
                // finishes. For example, with A redirecting to B, onPageStarted(A) clears
                // loadingFinished, and shouldOverrideUrlLoading(B) then sets redirect.
                // onPageFinished(A) only resets redirect, and onPageFinished(B) records the time.
                boolean loadingFinished = true;
                boolean redirect = false;

                @Override
                public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    // Only main-frame errors are tracked. An error code of 402 also closes the
                    // popup; other codes are only tracked.
                    if (request.isForMainFrame()) {
                        AliPopLayerUTLog.customEvent("ReceivedError1","uuid",HuDongPopRequest.getUUID(mPopRequest));
                        PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVWebView onReceivedError.");
                        Map<String, String> otherParams = new HashMap<>();
                        otherParams.put("webviewResult", "fail");
                        otherParams.put("webviewType", "WVWebView");
                        otherParams.put("uuid", HuDongPopRequest.getUUID(mPopRequest));
                        otherParams.put("errorCode", error != null ? "" + error.getErrorCode(): "");
                        UserTrackManager.instance().trackAction("containerLifeCycle", mPopRequest != null ? mPopRequest.getAttachActivityName() : "", HuDongPopRequest.getConfigFromRequest(mPopRequest), otherParams);

                        if (error != null && error.getErrorCode() == 402) {
                            close();
                            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "ImagePoplayer.FailPhenixEvent.onException.ResultCode=NOTIFY_PAGE_ERROR");
                        }
                    }
                }

                @Override
                public void onReceivedError(final WebView view, int errorCode, final String description, final String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    // This custom event is sent on every API level; the tracking and close below
                    // only run on older versions.
                    AliPopLayerUTLog.customEvent("ReceivedError2", "uuid", HuDongPopRequest.getUUID(mPopRequest));
                    //此回调接口在6.0以后废弃，改用 onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)替代,这里只处理6.0以前.
                    //6.0以上的错误信息在上面的接口参数中有回调

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVWebView onReceivedError.");
                        Map<String, String> otherParams = new HashMap<>();
                        otherParams.put("webviewResult", "fail");
                        otherParams.put("webviewType", "WVWebView");
                        otherParams.put("errorCode", "" + errorCode);
                        UserTrackManager.instance().trackAction("containerLifeCycle", mPopRequest != null ? mPopRequest.getAttachActivityName() : "", HuDongPopRequest.getConfigFromRequest(mPopRequest), otherParams);

                        if (errorCode == 402) {
                            close();
                            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "ImagePoplayer.FailPhenixEvent.onException.ResultCode=NOTIFY_PAGE_ERROR");
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                    if (!loadingFinished) {
                        redirect = true;
                    }
                    loadingFinished = false;
                    return super.shouldOverrideUrlLoading(view,url);
                }

                @Override
                public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
                    super.onPageStarted(webView,s,bitmap);
                    loadingFinished = false;
                }

                @Override
                public void onPageFinished(final WebView webView, final String s) {
                    super.onPageFinished(webView,s);
                    if(!redirect){
                        loadingFinished = true;
                    }

                    if(loadingFinished && !redirect){
                        try {
                            // The load time is stored as a string of milliseconds. For example, a
                            // start at 1000 and a finish at 1850 give "850". A missing request or
                            // module throws, and that is logged.
                            mPopRequest.getOnePopModule().loadTime = "" + (System.currentTimeMillis() - mLoadStartTime);
                        } catch (Throwable tx) {
                            PopLayerLog.dealException("PopLayerWebView.WVWebView.onPageFinished.error.", tx);
                        }
                    } else{
                        redirect = false;
                    }
                }
            });

            // Console messages from the system web view go to sendLog with isUc false.
            wvWebView.setWebChromeClient(new WVWebChromeClient(context) {
                @Override
                public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                    try {
                        sendLog(consoleMessage, false);
                    } catch (Throwable t) {
                        PopLayerLog.dealException("H5 WVWebChromeClient onConsoleMessage error", t);
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            });

            PopLayerLog.Logi("buildWebView,use native webkit. contains:poplayer_force_use_native_webkit");
            return wvWebView;
        } else {
            // The UC path shares the field-level webViewClient and sets its main frame url before
            // attaching it.
            AliPopWebView aliPopWebView = new AliPopWebView(context);

            webViewClient.setMainFrameUrl(mUrl);

            aliPopWebView.setWebViewClient(webViewClient);
            // Console messages from the UC web view go to sendLog with isUc true.
            aliPopWebView.setWebChromeClient(new WVUCWebChromeClient(context) {

                @Override
                public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                    try {
                        sendLog(consoleMessage, true);
                    } catch (Throwable t) {
                        PopLayerLog.dealException("H5 WVUCWebChromeClient onConsoleMessage error", t);
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            });

            PopLayerLog.Logi("buildWebView,use default UC webview.");
            return aliPopWebView;
        }
    }

    /**
     * Rebuilds the popup when the screen size in dp changes, for example rotating from 360x640 to
     * 640x360. Closed popups are skipped.
     */
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (isClosed()) {
                PopLayerLog.Logi("PopLayerWebView.onConfigurationChanged" + ".but this view is closed.uuid=", HuDongPopRequest.getUUID(mPopRequest));
                return;
            }
            if (newConfig != null && (newConfig.screenWidthDp != mCurrentScreenWidthDp || newConfig.screenHeightDp != mCurrentScreenHeightDp)) {
                mCurrentScreenWidthDp = newConfig.screenWidthDp;
                mCurrentScreenHeightDp = newConfig.screenHeightDp;

                // The request must be read before destroyView, because the teardown clears
                // mPopRequest. The flag is then re-enabled and EventBus re-registered, since the
                // teardown disabled the first and unregistered the second. loadUrl is called
                // directly because onViewAdded will not run again.
                HuDongPopRequest originRequest = getPopRequest();
                destroyView();
                mWebViewAddEnable = true;
                init(getContext(), originRequest);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                loadUrl(getContext(), mUrl);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerWebView.onConfigurationChanged.error.", t);
        }
    }

    /**
     * Builds the debug panel text from the config, counters and the current url. Any exception
     * becomes an "Error" entry instead of propagating, so earlier entries are kept.
     */
    @Override
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        try {
            final BaseConfigItem configItem = getPopRequest().getConfigItem();
            if (mJsErrorMessageSb.length() > 0) {
                DebugUtil.addInfo(ssb, "JsError", mJsErrorMessageSb.toString(), null, new ForegroundColorSpan(0xffff0000));
            }
            DebugUtil.addInfo(ssb, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    // The dialog uses the application context, so it needs an overlay window type:
                    // TYPE_APPLICATION_OVERLAY from API 26, and TYPE_SYSTEM_ALERT before that.
                    AlertDialog dialog = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT).setMessage(configItem.toString()).setTitle(String.format("Configuration Item for %s", configItem.uuid)).create();
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialog.show();
                }
            });
            DebugUtil.addInfo(ssb, "ViewObject", "PopLayerWebView@" + Integer.toHexString(hashCode()), null, null);
            DebugUtil.addInfo(ssb, "LoadCostTimeMs", "" + mLoadCostTime, null, null);
            DebugUtil.addInfo(ssb, "PopTimes", "" + PopCountManager.instance().getPopCountsFor(configItem.uuid, -1), null, null);
            FrequencyManager.FrequencyInfo frequencyInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(getPopRequest().getConfigItem());
            // Counts pops at the current frequency index, falling back to 0 when there is no
            // frequency info or no entry for that index.
            long curIndexPopTimes = (frequencyInfo != null && frequencyInfo.popInfoMap.containsKey(frequencyInfo.curFIndex) ? frequencyInfo.popInfoMap.get(frequencyInfo.curFIndex) : 0);
            DebugUtil.addInfo(ssb, "Frequency", frequencyInfo != null ? "curIndex=" + frequencyInfo.curFIndex + ",curIndexPopTimes=" + curIndexPopTimes : "null", null, null);
            if (getWebView() != null) {
                DebugUtil.addInfo(ssb, "URL", getWebView().getUrl(),null,null);
            }
            DebugUtil.addInfo(ssb, "Event", getPopRequest().getEvent().toString(), null, null);
        } catch (Throwable t) {
            DebugUtil.addInfo(ssb, "Error", "getInfo Error.Message:" + t.getMessage(), null, null);
        }

        return ssb;
    }

    /**
     * Returns the config uuid, pop count and event as a JSON string. Without a request this is an
     * empty object, and a failure partway leaves only the keys set before it.
     */
    @Override
    public String getNativeNotifyInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (getPopRequest() != null) {
                BaseConfigItem configItem = getPopRequest().getConfigItem();
                jsonObject.put("uuid", configItem.uuid);
                jsonObject.put("PopTimes", "" + PopCountManager.instance().getPopCountsFor(configItem.uuid, -1));
                jsonObject.put("Event", getPopRequest().getEvent().toString());
            }

        } catch (Throwable t) {
            PopLayerLog.dealException("getNativeNotifyInfo.error.", t);
        }

        return jsonObject.toJSONString();
    }

    private void sendLog(ConsoleMessage consoleMessage, boolean isUc) {
        String msg = String.format("%s\n@source-%s:lineNumber-%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        if (ConsoleMessage.MessageLevel.ERROR == consoleMessage.messageLevel()) {
            mJsErrorMessageSb.append(msg).append("\n\n");
        }
        //print log to logcat
        consoleLog(msg, ConsoleLogger.Level.find(WebViewCompat.WEBCONSOLE_LOGCAT_MAP.get(consoleMessage.messageLevel())));
        UserTrackCommon.trackWebviewJsError(mPopRequest, isUc, consoleMessage);
    }

    /**
     * Posts the CLOSE ShowUIEvent on the handler but removes the view from PopManager immediately,
     * undoing what loadUrl registered.
     */
    @Override
    public void destroy() {
        super.destroy();
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ShowUIEvent event = new ShowUIEvent();
                event.setUrl(mUrl);
                event.setBackContainer(getContext().toString());
                event.setType(ShowUIEvent.POPLAYER);
                event.setContainer(PopLayerWebView.this.toString());
                event.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                EventBus.getDefault().post(event);
            }
        });
        PopManager.getInstance().removeWebView(this);
    }

    /**
     * Handles OnPopEvent on the main thread. Every registered instance receives each post, not
     * only the popup that sent it. "increaseReadTimes" bumps the request's counter, and "close"
     * closes the popup. "jumpUrl" navigates to the given url and then handles a new "close" event.
     * Click tracking only happens when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnPopEvent onPopEvent) {
        if (onPopEvent.getEventName().equals("increaseReadTimes")){
            this.getPopRequest().increaseTimes();
        }else if (onPopEvent.getEventName().equals("close")){
            close();
            if(onPopEvent.isNeededUT()){
                AliPopLayerUTLog.clickEventWithString(valueArg1,"goKey",valueCloseArgs);
            }
        }else if (onPopEvent.getEventName().equals("jumpUrl")){
            String url = onPopEvent.getJumpUrl();
            Nav.from(null).to(Uri.parse(url));
            if(onPopEvent.isNeededUT()){
                AliPopLayerUTLog.clickEventWithString(valueArg1,"goKey",valueJumpArgs);
            }
            onEvent(new OnPopEvent("close"));
        }
    }

    public String getContainerType() {
        return containerType;
    }

    /**
     * Returns the raw url from the params, which still contains any CyberT suffix.
     */
    public String getmUrl() {
        return mUrl;
    }

    /**
     * Only logs; it exists so that the CyberT backdrop, which registers this as its click
     * listener, consumes taps.
     */
    @Override
    public void onClick(View v) {
        Log.d("PopLayerOutFrameClick","click time " + System.currentTimeMillis());
    }
}
