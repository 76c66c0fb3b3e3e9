/*
 * Sends JSAPI responses and events from the native side into a WebView page as JavaScript. The
 * constructor finds the WebView, either the render's own view or a child with the
 * triver_webview_id. executeSendToRender builds a JSON message from the call context, wraps it in
 * an AlipayJSBridge._invokeJS call, and loadUrl runs that script on the main thread. Callbacks are
 * held in callPool only while a send is in progress.
 */
package com.alibaba.triver.triver_render.render;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Render Bridge based on WebView
 *
 */
public class WVRenderBridge extends BaseRenderBridgeImpl {

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    private static final String TAG = "TBWebEngine:" + WVRenderBridge.class.getSimpleName();
    private static List<String> WHITE_EVENT_LIST = new ArrayList<>();
    private static List<String> WHITE_JSAPI_LIST = new ArrayList<>();
    /**
     * Maps an event id to its callback. It is filled just before a send and emptied right after,
     * so entries never outlive one call.
     */
    private Map<String, SendToRenderCallback> callPool;

    static {
        WHITE_EVENT_LIST.add("JSPlugin_AlipayH5Share");
        WHITE_EVENT_LIST.add("beforeunload");
        WHITE_EVENT_LIST.add("message");
        WHITE_EVENT_LIST.add("nbcomponent.canrender");
        WHITE_JSAPI_LIST.add("showNetWorkCheckActivity");
        WHITE_JSAPI_LIST.add("showUCFailDialog");
        WHITE_JSAPI_LIST.add("setKeyboardType");
        WHITE_JSAPI_LIST.add("monitorH5Performance");
        WHITE_JSAPI_LIST.add("getStartupParams");
    }

    private WebView webView;

    /**
     * If the render view is not a WebView and holds no WebView under that id, webView stays null.
     * Later script runs then throw inside loadUrlInternal, and its catch only logs them.
     */
    public WVRenderBridge(Node node, Render render) {
        super(node);
        View renderView = render.getView();
        RVLogger.e(TAG, "WVRenderBridge init: " + (renderView instanceof WebView));
        if(renderView instanceof WebView){
            this.webView = (WebView)renderView;
        }else if(renderView.findViewById(R.id.triver_webview_id) instanceof WebView){
            this.webView = (WebView) renderView.findViewById(R.id.triver_webview_id);
        }
        this.callPool = new ConcurrentHashMap<>();
    }

    public void platformSendToRender(JSONObject jsonObject) {
        // The message is encoded twice, so the JS receives a quoted, escaped string literal rather
        // than an object: {"a":1} becomes "{\"a\":1}".
        String invokeJSStr = "AlipayJSBridge._invokeJS(" + JSON.toJSONString(jsonObject.toJSONString()) + ")";
        // The typeof guard makes the script do nothing when the page has not yet defined
        // AlipayJSBridge.
        String cmd = "javascript:(function(){if(typeof AlipayJSBridge === 'object'){" + invokeJSStr + "}})();";
        loadUrl(cmd);
        RVLogger.d(TAG, "jsapi rep:" + invokeJSStr);
    }

    /**
     * Null or empty input is dropped. The rest is posted to the main thread, because WebView calls
     * must run there whatever thread the caller is on.
     */
    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                loadUrlInternal(url);
            }
        });
    }

    private void loadUrlInternal(final String url) {
        try {
            // Only scripts whose text starts with "javascript" run; any other URL is ignored
            // without a log.
            if (url.startsWith("javascript")) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // A null callback discards the script's result. Below API 19 there is no
                    // evaluateJavascript, so loadUrl runs the script instead.
                    webView.evaluateJavascript(url, null);
                } else {
                    webView.loadUrl(url);
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "loadUrl exception.", e);
        }
    }

	@Override
	public void executeSendToRender(final RenderCallContext renderCallContext, final SendToRenderCallback callback) {
		// A callback without an event id still registers, under a null key, which
		// ConcurrentHashMap rejects with an exception.
		if (callback != null) {
			String eventId = renderCallContext.getEventId();
			callPool.put(eventId, callback);
		}  
		// The work runs on the calling thread unless the process-cached config h5_postWebOnUi
		// equals "yes", ignoring case. Either path still reaches the main thread through loadUrl.
		if(!"yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_postWebOnUi", null))){
			try {
				executeSendToRenderWrap(renderCallContext,callback);
            }catch (Throwable t){
                RVLogger.e(TAG,t);
            }
			// The entry is removed whether or not the send threw, because the catch above swallows
			// errors.
			if (callback != null) {
				callPool.remove(renderCallContext.getEventId());
			}
		}else{
			   ExecutorUtils.runOnMain(new Runnable() {
		            @Override
		            public void run() {
		            	try {
		            		executeSendToRenderWrap(renderCallContext,callback);
		                 } catch (Throwable t) {
		                    RVLogger.e(TAG, t);
		                 }
		            	if (callback != null) {
		            		callPool.remove(renderCallContext.getEventId());
		            	}
		            }
		        });
		}
	}
    public void executeSendToRenderWrap(RenderCallContext renderCallContext, SendToRenderCallback callback) {
        JSONObject jsonParam = new JSONObject();        
        // Actions containing "cameraFrame" are dropped entirely. A null or empty action is still
        // sent.
        if (TextUtils.isEmpty(renderCallContext.getAction()) || !(renderCallContext.getAction().contains("cameraFrame"))) {
            jsonParam.put("clientId", renderCallContext.getEventId());
            jsonParam.put("func", renderCallContext.getAction());
            jsonParam.put("param", renderCallContext.getParam());
            jsonParam.put("msgType", renderCallContext.getType());
            jsonParam.put("keepCallback", renderCallContext.getKeep());
            platformSendToRender(jsonParam);
        }
    }

}
