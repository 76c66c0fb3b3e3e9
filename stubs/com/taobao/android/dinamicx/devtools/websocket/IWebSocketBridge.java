// Stand-in for the DinamicX template-rendering SDK interface IWebSocketBridge: only what the app calls.
package com.taobao.android.dinamicx.devtools.websocket;

public interface IWebSocketBridge {
}
