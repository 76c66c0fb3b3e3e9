// Stand-in for the DinamicX template-rendering SDK class WebSocketClientFactory: only what the app calls.
package com.taobao.android.dinamicx.devtools.websocket;

public class WebSocketClientFactory {
    public static com.taobao.android.dinamicx.devtools.websocket.WebSocketClient create(Object arg0) { return null; }
}
