/*
 * Routes JavaScript bridge messages from the page to native code and turns title updates into page
 * events. A page can send a bridge call through console output or through a prompt dialog. For the
 * ConsoleMessage and prompt callbacks, H5BridgePolicy.get() decides which channel is honoured: 0
 * accepts console messages and 1 accepts prompts. Every accepted message goes through
 * handleJsMessage, which strips the "h5container.message: " prefix and hands the rest to the
 * shared JsBridgeImpl.
 */
package com.alipay.android.msp.ui.webview.web;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.jsbridge.JsBridgeImpl;

public class WebChromeClientProxy implements com.alipay.android.app.ui.webview.web.IWebChromeClient {
    private IH5WebView mWebView;
    private JsBridgeImpl mJsBridge;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public WebChromeClientProxy( IH5WebView webView, JsBridgeImpl jsBridge) {
        mWebView = webView;
        mJsBridge = jsBridge;
    }

    /**
     * The older three-argument console callback does no policy check and passes any prefixed
     * message straight to the bridge.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        handleJsMessage(message);
    }

    @Override
    public boolean onConsoleMessage( ConsoleMessage consoleMessage) {
        if( consoleMessage == null) {
            return false;
        }

        // Returning true consumes the console line. Under any policy other than 0 it returns
        // false, so the WebView handles the message normally.
        int policy = H5BridgePolicy.get();
        if( policy == 0) {
            return handleJsMessage(consoleMessage.message());
        }
        return false;
    }

    @Override
    public boolean onJsPrompt( IWebView view,  String url, String message,  String defaultValue,  IJsPromptResult result) {
        if( TextUtils.isEmpty(message)) {
            return false;
        }

        int policy = H5BridgePolicy.get();
        // Confirming with "true" completes the prompt without showing a dialog. Messages that
        // don't match return false, so the default prompt handling runs.
        if( policy == 1) {
            if( handleJsMessage(message)) {
                result.confirm("true");
                return true;
            }
        }
        return false;
    }

    /**
     * Example: "h5container.message: {...}" becomes "{...}" and goes to callNative. A message that
     * is only the prefix, or a null bridge, yields false.
     */
    private boolean handleJsMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.startsWith("h5container.message: ")) {
            message = message.substring("h5container.message: ".length());
            if (mJsBridge != null && !TextUtils.isEmpty(message)) {
                mJsBridge.callNative(message);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onProgressChanged( IWebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(IWebView view, String title) {
        // The event carries the page URL, not the received title text.
        JSONObject param = new JSONObject();
        param.put("url", view.getUrl());
        H5Event event = new H5Event.Builder().action("h5PageReceivedTitle").param(param).build();
        mWebView.dispatchEvent(event);
    }
}
