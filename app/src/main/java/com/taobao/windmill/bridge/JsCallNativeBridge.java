package com.taobao.windmill.bridge;

/**
 * Takes the messages that an app's JS sends to the native side (see WMLBridgeManager).
 */
public interface JsCallNativeBridge {

    Object dispatchMessage(String appId, String clientId, String params, String callbackId);

    void postMessage(String appId, String data);
}
