// Stand-in for the DinamicX template-rendering SDK interface IWebSocketBridge: only what the app calls.
package com.taobao.android.dinamicx.devtools.websocket;

public interface IWebSocketBridge {
    default void handleMessage(String message) { }
    default void onClose(int code, String reason) { }
    default void onFailure(Throwable exception) { }
    default void onOpen(String assignedSocketUri) { }
}
