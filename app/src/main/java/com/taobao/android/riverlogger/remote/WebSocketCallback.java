/*
 * Callbacks that the WebSocket client uses to report events to its channel.
 */
package com.taobao.android.riverlogger.remote;

interface WebSocketCallback {
    void onSocketOpen();

    void onSocketError(String errorMsg);

    void onSocketClose(int code, String reason);

    void onSocketMessage(String message);
}
