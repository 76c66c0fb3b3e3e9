/*
 * Hosts a PopLayer popup whose content is rendered by the Weex engine inside this container view.
 * init parses the request's JSON params and builds a Weex instance with a render listener. It then
 * picks an inline bundle or a URL and starts rendering on the main thread. The listener attaches
 * the rendered view only on render success, and on any failure it closes the popup through
 * closeOnException. Later, host activity lifecycle changes and external events are forwarded to
 * the instance as global events, and getInfo builds debug text. A static map of URL to bundle and
 * a static registration flag are shared by every instance.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.AppMonitorManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.weextool.PopLayerWXSDKInstance;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.init.InitStatus;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The annotation labels this container with the type string "weex".
 */
@PLViewInfo(type = "weex")
public class PopLayerWeexView extends PopLayerBaseView<View, HuDongPopRequest> {

    /**
     * Created in init only after params parse successfully, so it stays null when init returns
     * early; every lifecycle callback checks it for null.
     */
    private PopLayerWXSDKInstance mInstance;
    /**
     * Holds the inline bundle from the "weexSource" param, or the bundle looked up in
     * weex2JSBundle by weexUrl; when empty, rendering falls back to loading weexUrl.
     */
    private String weexSource;
    /**
     * Static and shared by every popup: filled through putWeex2JSBundle and read in init only when
     * the request carries no inline weexSource.
     */
    private static Map<String,String> weex2JSBundle = new HashMap<String,String>();
    /**
     * Set just after render or renderByUrl is issued; onRenderSuccess subtracts it from the
     * current time to report the render duration in milliseconds.
     */
    private long mRenderStartTimeStamp = 0;

    private String weexUrl;
    /**
     * Process-wide guard so the tracking module is registered with the Weex engine once; it is set
     * true even when registration throws, so registration is not retried.
     */
    private static boolean isRegisterTrackingModule = false;


    /** key = wx.url,value = wx.weex2JSBundle value. */
    public static void putWeex2JSBundle(String wxUrl,String weex2JSBundle) {
        // A later put for the same URL replaces the earlier bundle.
        PopLayerWeexView.weex2JSBundle.put(wxUrl, weex2JSBundle);
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public PopLayerWXSDKInstance getmInstance() {
        return mInstance;
    }

    public PopLayerWeexView(Context context) {
        super(context);
        // Reports the start of a popup to the app monitor as soon as the container is constructed,
        // before init runs.
        AliPopLayerAppMonitor.getInstance().onPopFirstBegin();
    }

    @Override
    public void init(Context context, final HuDongPopRequest request) throws JSONException {
        AliPopLayerUTLog.customEvent("weexPopLayerContainerInit","uuid", HuDongPopRequest.getUUID(request));
        // Registration happens before the framework readiness check, so it runs even when this
        // popup then closes.
        if(isRegisterTrackingModule == false
                ) {

            try {
                WXSDKEngine.registerModule("PopLayerTrackingEventModule", PopLayerTrackingEventModule.class);
            } catch (WXException e) {
                e.printStackTrace();
            }

            isRegisterTrackingModule = true;
        }
        // If the Weex JS framework is not ready, the popup is closed and init returns before the
        // instance or any view state is set up.
        if (!WXEnvironment.JsFrameworkInit) {
            AliPopLayerUTLog.customEvent("JsFrameworkInit","uuid", HuDongPopRequest.getUUID(request));
            closeOnException(request,"JsFrameworkInit == false","PopLayerWeexView.weexInstance.Weex not ready.close.");
            return;
        }
        // The container is hidden before rendering begins.
        setVisibility(INVISIBLE);
        JSONObject params;
        try {
            String paramsStr = request.getConfigItem().params;
            // Empty params yield null, and init then returns without closing or tracking anything,
            // leaving no instance.
            if (TextUtils.isEmpty(paramsStr)) {
                params = null;
            } else {
                JSONTokener jsonParser = new JSONTokener(paramsStr);
                // The cast fails for JSON that is not an object, e.g. "[1]" gives a JSONArray; the
                // ClassCastException is caught below and closes the popup like any parse error.
                params = (JSONObject) jsonParser.nextValue();
            }
            if (params == null) {
                return;
            }

        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerWeexView init fail.", e);
            params = null;
            closeOnException(request, "weexParamsParseException", "PopLayerWeexView.init.params parse fail.");
            return;
        }
        // 初始化weex容器
        mInstance = new PopLayerWXSDKInstance(context) {

            @Override
            public void render(String pageName, String template, Map<String, Object> options, String jsonInit, WXRenderStrategy flag) {
                WXPerformance performance = getWXPerformance();
                if(performance != null){
                    long networkTime = performance.networkTime;
                    PopLayerLog.Logi("load js network : " + networkTime);

                    PopLayerLog.Logi("load js network : callCreateInstanceTime " + performance.callCreateInstanceTime +
                                    " , templateLoadTime "+performance.templateLoadTime + " , actualNetworkTime " +performance.actualNetworkTime
                    );
                }
                super.render(pageName, template, options, jsonInit, flag);
            }

            @Override
            public void onRenderSuccess(int width, int height) {
                super.onRenderSuccess(width, height);
                WXPerformance performance = getWXPerformance();
                if(performance != null){
                    // first screen time, falling back to total time, -1 if neither is known
                    double firstScreenTime;
                    // Example: fsRenderTime 1500 and renderTimeOrigin 1200 give 300; with
                    // fsRenderTime 0 the total time is used, and with both 0 the value is -1.
                    if (performance.fsRenderTime != 0) {
                        firstScreenTime = performance.fsRenderTime - performance.renderTimeOrigin;
                    } else if (performance.totalTime != 0) {
                        firstScreenTime = performance.totalTime;
                    } else {
                        firstScreenTime = -1;
                    }
                    PopLayerLog.Logi("fsRenderTime : " + firstScreenTime + " , total : " + performance.totalTime +
                                    " , screenRenderTime : " + performance.screenRenderTime + ", createInstance : " +
                                    (performance.callCreateInstanceTime - performance.renderTimeOrigin)
                    );
                    PopLayerLog.Logi(" JSLibInitTime : " + performance.JSLibInitTime + " , sSDKInitTime : " + WXEnvironment.sSDKInitTime +
                                    " sSDKInitInvokeTime : " + WXEnvironment.sSDKInitInvokeTime + " sSDKInitExecuteTime " + WXEnvironment.sSDKInitExecuteTime
                    );
                }
            }

        };
        // Weak back-reference so the instance does not keep this view reachable.
        mInstance.mPopLayerRef = new WeakReference<>(this);

        mInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance wxSDKInstance, View view) {
                // A null root view cannot be shown, so the popup is closed at once.
                if(view == null){
                    closeOnException(request, "weexRenderOnViewCreatedViewIsNull","PopLayerWeexView.weexInstance.OnViewCreated.view == null: {%s,%s}.");
                    return;
                }
                try {
                    // The first child's background is made fully transparent so the host screen
                    // stays visible around the Weex content.
                    if (view instanceof ViewGroup) {
                        View bgView = ((ViewGroup) view).getChildAt(0);
                        if (bgView != null) {
                            bgView.setBackgroundColor(0x00000000);
                        }
                    }
                    // If onViewCreated fires again, the previous inner view and its close button
                    // are removed first, so the container never holds two rendered views.
                    if (mInnerView != null) {
                        removeCloseButton();
                        PopLayerWeexView.this.removeView(mInnerView);
                        PopLayerLog.Logi("PopLayerWeexView.weexInstance.onViewCreated.mInnerView already been added.remove it.");
                    }
                    mInnerView = view;
                    mInnerView.setClickable(true);
                    AliPopLayerUTLog.customEvent("weexViewCreated", "uuid", HuDongPopRequest.getUUID(request));

                    PopLayerLog.Logi("PopLayerWeexView.weexInstance.onViewCreated.");
                } catch (Throwable t) {
                    PopLayerLog.dealException("PopLayerWeexView.weexInstance.onViewCreated.error.", t);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
                try {
                    PopLayerLog.Logi("WeexTrackController.weexInstance.onRenderSuccess: {%s,%s}.", width, height);

                    // The view stored by onViewCreated is attached only here, filling the
                    // container, so a render that never succeeds shows nothing.
                    PopLayerWeexView.this.addView(mInnerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    showCloseButton(request.getConfigItem().showCloseBtn);
                    AliPopLayerUTLog.customEvent("weexRenderSuccess", "uuid", HuDongPopRequest.getUUID(request));

                    Map<String, String> dimensionMap = new HashMap<>();
                    // The dimension records which transport the network layer is configured for:
                    // "spdy" when enabled, otherwise "https".
                    if (NetworkConfigCenter.isSpdyEnabled()) {
                        dimensionMap.put("connectionType", "spdy");
                    } else {
                        dimensionMap.put("connectionType", "https");
                    }
                    dimensionMap.put("netType", NetWorkUtils.getNetWork());
                    dimensionMap.put("UUID", HuDongPopRequest.getUUID(request));

                    Map<String, Double> measureMap = new HashMap<>();
                    // Example: render started at 1000 ms and success arrives at 1450 ms, so 450.0
                    // is reported; the same elapsed time is recomputed for the second monitor
                    // below.
                    measureMap.put("weexRenderTime", (double) (System.currentTimeMillis() - mRenderStartTimeStamp));
                    AliPopLayerAppMonitor.getInstance().stat("pointWeexRenderTime", dimensionMap, measureMap);

                    PopLayerLog.Logi("mRenderStartTimeStamp : " + (double) (System.currentTimeMillis() - mRenderStartTimeStamp));

                    Map<String, String> aliDimensionMap = new HashMap<>();
                    aliDimensionMap.put("uuid", HuDongPopRequest.getUUID(request));

                    Map<String, Double> aliMeasureMap = new HashMap<>();
                    aliMeasureMap.put("weexRenderTime", (double) (System.currentTimeMillis() - mRenderStartTimeStamp));
                    AppMonitorManager.instance().stat("weexRenderTime", aliDimensionMap, aliMeasureMap);

                } catch (Throwable t) {
                    PopLayerLog.dealException("PopLayerWeexView.weexInstance.onRenderSuccess.error.", t);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
                PopLayerLog.Logi("PopLayerWeexView.weexInstance.onRefreshSuccess: {%s,%s}.", width, height);
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {

                try {
                    // The classification only decides whether a weex_degrade event is logged; the
                    // popup is closed after it in every case.
                    boolean isDegrade = false;
                    // Example: errCode "1|bundle" has prefix "1" before the first "|" and counts
                    // as a degrade; "2|bundle" does not.
                    if(!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                        String tmp = errCode.substring(0,errCode.indexOf("|"));
                        if(TextUtils.equals("1",tmp)){
                            isDegrade = true;
                        }
                    }else if(TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                            && !TextUtils.isEmpty(msg)){

                        if(msg.contains("createInstance fail") ){
                            isDegrade = true;
                        }
                    }else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                            && !TextUtils.isEmpty(msg)){

                            if(msg.contains("degradeToH5")) {
                                isDegrade = true;
                            }
                    }else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())
                            && !TextUtils.isEmpty(msg)){
                        if(msg.contains("degradeToH5")) {
                            isDegrade = true;
                        }
                    } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())){

                    }else if(WXEnvironment.isApkDebugable()){
                    }

                    // Second pass, reached only when the chain above found nothing: network errors
                    // and codes starting with "createInstance" count as degrades.
                    if(!isDegrade) {
                        if ("wx_network_error".equals(errCode)) {
                            isDegrade = true;
                        }

                        if(!TextUtils.isEmpty(errCode) && errCode.startsWith("createInstance")) {
                            isDegrade = true;
                        }

                        if(!TextUtils.isEmpty(msg) && msg.startsWith("createInstance")){
                            isDegrade = true;
                        }
                    }


                    // Third pass repeats the "1|" prefix rule and widens the message checks to
                    // "createInstance fail" and "degradeToH5" for any error code.
                    if(!isDegrade){

                        if(!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                            String tmp = errCode.substring(0,errCode.indexOf("|"));
                            if(TextUtils.equals("1",tmp)){
                                isDegrade = true;
                            }
                        }

                        if(!TextUtils.isEmpty(errCode) && errCode.equals("wx_create_instance_error")){
                            isDegrade = true;
                        }

                        if(!TextUtils.isEmpty(msg) && (msg.startsWith("createInstance") || msg.contains("createInstance fail") || msg.contains("degradeToH5"))){
                            isDegrade = true;
                        }

                    }

                    if(isDegrade){
                        AliPopLayerUTLog.customEvent("weex_degrade","UUID", HuDongPopRequest.getUUID(request));
                    }

                } catch (Throwable e1) {
                }
                // Runs outside the try, so the popup closes even when the classification above
                // throws.
                closeOnException(request, "weexRenderOnException",String.format("PopLayerWeexView.weexInstance.onException: {errCode:%s,msg:%s}.", errCode, msg));
            }
        });
        // Scales modalThreshold by 255, so a threshold of 1 maps to 255; getInfo divides by 255 to
        // show the threshold again.
        setPenetrateAlpha(255 * request.getConfigItem().modalThreshold);
        setFindTextureSurfaceViewRectWhenTouch(request.getConfigItem().enableSpecialViewTouchIntercept);
        // The request is stored before rendering because renderWeexOnMainThread reads it back
        // through getPopRequest.
        setPopRequest(request);

        try {

            // optString returns an empty string for a missing key, which is what the emptiness
            // checks below rely on.
            String wx_src = params.optString("weexSource");
            weexUrl = params.optString("weexUrl");
            //1 if配置了bundle则直接渲染bundle
            weexSource = wx_src;

            //2 根据wxurl查找bundle
            if(TextUtils.isEmpty(weexSource) && !TextUtils.isEmpty(weexUrl)){
                weexSource = weex2JSBundle.get(weexUrl);
            }

            // Rendering is issued on the main thread; from any other thread it is posted to this
            // view's message queue instead.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        renderWeexOnMainThread();
                    }
                });
            } else {
                renderWeexOnMainThread();
            }


        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerWeexView.createView error.", e);
        }
    }

    /**
     * Starts the render from the source chosen in init, preferring the inline bundle over the URL,
     * and closes the popup if neither is set or if starting the render throws.
     */
    private void renderWeexOnMainThread() {
        try {
            if(mInstance == null){
                PopLayerLog.Logi("PopLayerWeexView.renderWeexOnMainThread mInstance == null");
            } else {
                // weexSource takes precedence over weexUrl
                if(!TextUtils.isEmpty(weexSource)){
                    PopLayerLog.Logi("PopLayerWeexView.load weexSource: {%s}.", weexSource);

                    // Example: uuid "abc" and groupId "g1" give the page name "poplayer weex
                    // view.uuid=abc.groupId=g1"; without a groupId the suffix is left off.
                    String pageName = "poplayer weex view.uuid=" + HuDongPopRequest.getUUID(getPopRequest());
                    String groupId = getAttachInfo("groupId");
                    if (!TextUtils.isEmpty(groupId)) {
                        pageName += ".groupId=" + groupId;
                    }

                    // The engine init status is only logged; rendering proceeds whether or not the
                    // "weex" init job has finished.
                    InitStatus status = InitScheduler.getInstance().getInitJobStatus("weex");
                    if (InitStatus.INITED.equals(status)) {
                        AliPopLayerUTLog.customEvent("weexInit", "status", "success");
                    } else {
                        AliPopLayerUTLog.customEvent("weexInit", "status", "fail");
                    }
                    AliPopLayerUTLog.customEvent("weexRender", "weexSource", weexSource);
                    mInstance.render(
                            pageName,
                            weexSource,
                            null,
                            null,
                            WXRenderStrategy.APPEND_ASYNC
                    );
                }else if(!TextUtils.isEmpty(weexUrl)){
                    PopLayerLog.Logi("PopLayerWeexView.load url: {%s}.", weexUrl);
                    InitStatus status = InitScheduler.getInstance().getInitJobStatus("weex");
                    if (InitStatus.INITED.equals(status)) {
                        AliPopLayerUTLog.customEvent("weexInit", "status", "success");
                    } else {
                        AliPopLayerUTLog.customEvent("weexInit", "status", "fail");
                    }
                    AliPopLayerUTLog.customEvent("weexRender", "weexUrl", weexUrl);
                    // The URL is passed both as the page name and as the URL to load.
                    mInstance.renderByUrl(
                            weexUrl,
                            weexUrl,
                            null,
                            null,
                            WXRenderStrategy.APPEND_ASYNC
                    );
                } else {
                    // Returns before the timestamp is set, so no render start is recorded for a
                    // popup with nothing to load.
                    closeOnException(getPopRequest(), "weexSourceAndUrlEmpty", "PopLayerWeexView.renderWeexOnMainThread.weexSource and weexUrl empty.");
                    return;
                }

                // The timestamp is taken after the asynchronous render is issued, so the measured
                // time starts from that call.
                mRenderStartTimeStamp = System.currentTimeMillis();
            }


        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerWeexView.renderWeexOnMainThread error.", t);
            closeOnException(getPopRequest(),"renderWeexOnMainThreadException","renderWeexOnMainThread.exception.weexurl="+weexUrl);
        }

    }

    /**
     * 渲染周期中的异常处理
     */
    private void closeOnException(PopRequest request,String reason,String logMsg){
        try {
            AliPopLayerUTLog.customEvent("weexRenderException", "uuid", HuDongPopRequest.getUUID(request));
            close();
            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(request),logMsg);
            Map<String, String> dimensionMap = new HashMap<>();
            dimensionMap.put("weexResult", "fail");
            dimensionMap.put("uuid", HuDongPopRequest.getUUID(request));
            dimensionMap.put("reason", reason);
            UserTrackManager.instance().trackAction(
                    "containerLifeCycle",
                    request.getAttachActivityName(),
                    HuDongPopRequest.getConfigFromRequest(request),
                    dimensionMap);
        }catch (Throwable t){
            PopLayerLog.dealException("PopLayerWeexView.closeOnException error.", t);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        try {
            if (mInstance != null) {
                mInstance.onActivityDestroy();
            }
            mInnerView = null;
        } catch (Throwable e) {

        }
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            if (mInstance != null) {
                // The app-active global event is sent to the Weex page before the instance itself
                // is resumed.
                mInstance.fireGlobalEventCallback("WV.Event.APP.Active", new HashMap<String, Object>());
                PopLayerLog.Logi("send event:WV.Event.APP.Active");
                mInstance.onActivityResume();
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("Weex onActivityResumed error",t);
        }

    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            if (mInstance != null) {
                // Mirrors onActivityResumed: the page receives the background event before the
                // instance is paused.
                mInstance.fireGlobalEventCallback("WV.Event.APP.Background", new HashMap<String, Object>());
                PopLayerLog.Logi("send event:WV.Event.APP.Background");
                mInstance.onActivityPause();
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("Weex onActivityPaused error",t);
        }

    }

    @Override
    public void onReceiveEvent(String eventName, String params) {
        try {
            PopLayerLog.Logi("PopLayerWeexView.onReceiveEvent{%s,%s}.", eventName, params);
            if (mInstance != null) {
                // The params string is converted to a map first; empty or invalid JSON becomes
                // null, which is passed on as the event data.
                mInstance.fireGlobalEventCallback(eventName, getMapForJson(params));
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerWeexView.onReceiveEvent error.", e);
        }
    }

    /**
     * Converts only the top level of a JSON object: {"a":1,"b":{"c":2}} gives a→1 and b→a
     * JSONObject. Empty input and parse errors return null.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        Map<String, Object> map = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {

            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            map = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            PopLayerLog.dealException("PopLayerWeexView.getMapForJson error.", e);
            map = null;
        }

        return map;
    }


    @Override
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder res = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = getPopRequest().getConfigItem();
            // Tapping the UUID opens a dialog showing the config item's text, created with the
            // application context and the system alert window type.
            DebugUtil.addInfo(res,"UUID", configItem.uuid,null, new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT);
                    AlertDialog dialog = builder
                            .setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid)).create();
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            });
            // Shows the stored pop count for this UUID, with -1 as the default.
            DebugUtil.addInfo(res,"PopTimes", ""+PopLayerSharedPrererence.getPopCountsFor(configItem.uuid,-1),null,null);
            // A popup with an inline source shows a tappable entry that opens the full source in a
            // dialog; otherwise the URL is shown as plain text.
            if (!TextUtils.isEmpty(weexSource)) {
                DebugUtil.addInfo(res,"weexSource", "viewSrouce", null, new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT);
                        AlertDialog dialog = builder
                                .setMessage(weexSource).setTitle("View Weex Source").create();
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                });
            }else{
                DebugUtil.addInfo(res,"WeexUrl", weexUrl,null,null);
            }
            // Example: a penetrate alpha of 128 prints "0.50/128", the threshold fraction followed
            // by the raw alpha.
            DebugUtil.addInfo(res,"ModalThreshold", String.format("%.2f", ((float) getPenetrateAlpha()) / 255) + "/" + getPenetrateAlpha(),null,null);
        } catch (Throwable e) {
            DebugUtil.addInfo(res,"Error","getInfo Error.Message:"+e.getMessage(),null,null);
        }
        return res;
    }

}
