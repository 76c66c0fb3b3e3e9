/*
 * Turns console messages from the page's JavaScript into native bridge calls. Each console message
 * is posted to the render-channel handler. A message that starts with this page's bridge token
 * plus "h5container.message: " is parsed as JSON with clientId, func and param, then sent to the
 * native bridge. The answer goes back to the render as a "callback" event keyed by that clientId.
 * Other messages are logged or passed to the superclass handler. The class also copies received
 * titles into the title bar for mini-program web views of tool or pri frame types.
 */
package com.alibaba.triver.triver_render.render;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.WebView;

public class WVChromeClientImpl extends WVUCWebChromeClient {

    private static final String TAG;

    /**
     * The full prefix a bridge message must start with is the page's bridge token followed by this
     * header.
     */
    private static final String BRIDGE_MSG_HEADER = "h5container.message: ";

    private NativeBridge nativeBridge;
    private RenderBridge renderBridge;
    private Page page;

    /**
     * All console handling runs on this handler instead of the calling thread, so it must not be
     * null.
     */
    private Handler mRenderChannelHandler;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
        TAG = "TBWebEngine:" + WVChromeClientImpl.class.getSimpleName();
    }

    public WVChromeClientImpl(Page page, NativeBridge nativeBridge, RenderBridge renderBridge, @NonNull Handler renderChannelHandler) {
        this.page = page;
        this.nativeBridge = nativeBridge;
        this.renderBridge = renderBridge;
        mRenderChannelHandler = renderChannelHandler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null && page != null) {
            mRenderChannelHandler.post(new Runnable() {
                @Override
                public void run() {
                    String msg = consoleMessage.message();
                    if (page != null && page.getPageContext() != null) {
                        // The raw message is flow-logged only when the page's activity belongs to
                        // a debug APK.
                        if (CommonUtils.isApkDebug(page.getPageContext().getActivity())) {
                            RVProxy.get(RVMonitor.class).flowLog("MessageChannel::r2w",
                                    msg, "Worker", "", "", null);
                        }
                    }
                    if (!handleMsgFromJs(msg)) {
                        WVChromeClientImpl.super.onConsoleMessage(consoleMessage);
                    }
                }
            });

            return true;
        } else {
            RVLogger.d(TAG, "onConsoleMessage input illegal: "+consoleMessage+", "+page);
        }
        return true;
    }

    /**
     * Returns true only when a bridge call was dispatched. It returns false for an empty message,
     * a null page, an exited page, unparsable or empty JSON, or an empty clientId.
     */
    private boolean handleMsgFromJs(String msg) {
        if (!TextUtils.isEmpty(msg) && page != null) {
            // Once the page has exited, the only bridge message still handled is the internal
            // onAppPerfEvent call.
            if (page.isExited() && !isOnAppPerfEvent(msg)) {
                return false;
            }
            RVLogger.e(TAG, msg);
            String bridgeToken = WVRenderUtils.getBridgeToken(page);
            final String bridgePrefix = bridgeToken + BRIDGE_MSG_HEADER;
            // For example, with token "T" the message "Th5container.message:
            // {"clientId":"7","func":"f","param":{}}" is cut to the JSON after the header. That
            // JSON yields client id 7, call name f and an empty param object.
            if (msg.startsWith(bridgePrefix)) {
                msg = msg.replaceFirst(bridgePrefix, "");
                JSONObject msgText = JSONUtils.parseObject(msg);
                if (msgText == null || msgText.isEmpty()) {
                    RVLogger.d(TAG, "msgText json object is empty");
                    return false;
                }
                String clientId = JSONUtils.getString(msgText, "clientId");
                final String name = JSONUtils.getString(msgText, "func");
                final JSONObject params = JSONUtils.getJSONObject(msgText, "param", null);
                if (TextUtils.isEmpty(clientId)) {
                    RVLogger.d(TAG, "clientId IS empty");
                    return false;
                }

                final String finalClientId = clientId;
                final NativeCallContext context = new NativeCallContext.Builder()
                        .name(name)
                        .params(params)
                        .node(page)
                        .id(clientId).render(this.page.getRender())
                        .build();
                // Start time used to report the TimeCost of the call in the flow logs.
                final long startTime = System.currentTimeMillis();
                nativeBridge.sendToNative(context, new SendToNativeCallback() {

                    @Override
                    public void onCallback(JSONObject response, boolean isKeepCallback) {
                        // A response without an error field counts as success, because the default
                        // is 0.
                        int error = JSONUtils.getInt(response, "error", 0);
                        if (error == 0) {
                            // On success, the response is always sent back as a callback event.
                            // The keep flag is forwarded so the render side can expect further
                            // responses for the same clientId.
                            renderBridge.sendToRender(RenderCallContext.newBuilder(page.getRender())
                                    .action(name)
                                    .eventId(finalClientId)
                                    .type("callback")
                                    .keep(isKeepCallback)
                                    .param(response)
                                    .build(), null);
                            // Monitoring runs after the callback is sent, and any exception it
                            // throws is only logged, so it cannot affect the answer already
                            // delivered.
                            try {
                                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                                    RVProxy.get(RVMonitor.class).flowLog("RENDER_API_SUCCESS", context.getId() + "____" + name + "____" + params + "____" + page.getPageURI() + "____TimeCost=" + (System.currentTimeMillis() - startTime),
                                            "Api", (page==null||page.getApp()==null?"":page.getApp().getAppId()), (page==null?"":page.getPageURI()), response);
                                }
                                if (page != null && page.getApp() != null) {
                                    TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp().getStartParams()).setStage("JSAPI").setStatus(1.0).create();
                                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(launchPointer, context.getName(), (double) error, "");
                                }
                            } catch (Exception e) {
                                RVLogger.w(Log.getStackTraceString(e));
                            }
                        } else {
                            // On failure, the render receives the callback only when this switch
                            // is on. Otherwise the script gets no answer for that clientId.
                            if (TROrangeController.enableRenderJSAPIErrorCallback()) {
                                renderBridge.sendToRender(RenderCallContext.newBuilder(page.getRender())
                                        .action(name)
                                        .eventId(finalClientId)
                                        .type("callback")
                                        .keep(isKeepCallback)
                                        .param(response)
                                        .build(), null);
                            }
                            try {
                                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                                    RVProxy.get(RVMonitor.class).flowLog("RENDER_API_FAILED", context.getId() + "____" + name + "____" + params + "____" + page.getPageURI() + "____" + finalClientId + "____TimeCost=" + (System.currentTimeMillis() - startTime),
                                            "Api", (page==null||page.getApp()==null?"":page.getApp().getAppId()), (page==null?"":page.getPageURI()), response);
                                }
                                if (page != null && page.getApp() != null) {
                                    TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp().getStartParams()).setStage("JSAPI").setStatus(0.0).create();
                                    // Failed calls report the error code together with the whole
                                    // response as JSON text.
                                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(launchPointer, context.getName(), (double) error, response.toJSONString());
                                }
                            } catch (Exception e) {
                                RVLogger.w(Log.getStackTraceString(e));
                            }
                        }
                    }
                });
                return true;
            } else if (!msg.startsWith("invokeJS msgType") && !msg.contains("load AlipayJSBridge") && page.getApp() != null) {
                RVLogger.d("NBH5AppContentLog", "AppId/" + (page.getApp() != null ? page.getApp().getAppId() : "") + "," + msg);
            }

            // Reached only when the message did not start with this page's prefix. A header found
            // later in the message means the token before it differs, and that token part is
            // logged.
            int bridgeTokenIndex = msg.indexOf(BRIDGE_MSG_HEADER);
            if (bridgeTokenIndex >= 0 && msg.length() > bridgeTokenIndex) {
                String prefixStr = msg.substring(0, bridgeTokenIndex);
                RVLogger.d(TAG, "handleMsgFromJS token invalid! prefixStr = "+prefixStr);
            }
        }
        return false;
    }

    /**
     * Strips the prefix the same way as handleMsgFromJs and returns true only for func
     * "internalAPI" with a param method of "onAppPerfEvent". A message without the prefix is
     * replaced by null before parsing. Any exception, including one from a missing param object,
     * is logged and gives false.
     */
    private boolean isOnAppPerfEvent(String msg) {
        try {
            String bridgeToken = WVRenderUtils.getBridgeToken(page);
            final String bridgePrefix = bridgeToken + BRIDGE_MSG_HEADER;
            if (msg.startsWith(bridgePrefix)) {
                msg = msg.replaceFirst(bridgePrefix, "");
            } else {
                msg = null;
            }
            JSONObject msgText = JSONUtils.parseObject(msg);
            if (msgText == null || msgText.isEmpty()) {
                RVLogger.d(TAG, "isOnAppPerfEvent msgText json object is empty");
                return false;
            }
            String clientId = JSONUtils.getString(msgText, "clientId");
            final String name = JSONUtils.getString(msgText, "func");
            final JSONObject params = JSONUtils.getJSONObject(msgText, "param", null);
            if (TextUtils.isEmpty(clientId)) {
                RVLogger.d(TAG, "isOnAppPerfEvent clientId is empty");
                return false;
            }
            if (TextUtils.equals(name, "internalAPI")
                    && TextUtils.equals(params.getString("method"), "onAppPerfEvent")) {
                return true;
            }
        } catch (Exception e) {
            RVLogger.d(TAG, "isOnAppPerfEvent called with exception : " + e);
        }
        return false;
    }

    @Override
    public void onReceivedTitle(WebView arg0, String arg1) {
        super.onReceivedTitle(arg0, arg1);

        // Titles that start with "http" are ignored and leave the title bar unchanged. Empty or
        // null titles go on to the checks below.
        if (!TextUtils.isEmpty(arg1) && arg1.startsWith("http")) {
            return;
        }

        // 设置小程序的webview title
        if (page.getStartParams() != null && page.getStartParams().containsKey("MINI-PROGRAM-WEB-VIEW-TAG") && page.getPageContext() != null && page.getPageContext().getTitleBar() != null && page.getApp() != null) {
            // Only tool or pri frame types get the title, and only when the start params contain
            // the mini-program web view tag.
            if (FrameType.isTool(CommonUtils.getAppFrameType(page.getApp())) || FrameType.isPri(CommonUtils.getAppFrameType(page.getApp()))) {
                page.getPageContext().getTitleBar().setTitle(arg1, null, null, null, false);
            }
        }
    }

}
