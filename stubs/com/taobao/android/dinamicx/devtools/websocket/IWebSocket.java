// Stand-in for the DinamicX template-rendering SDK interface IWebSocket: only what the app calls.
package com.taobao.android.dinamicx.devtools.websocket;

public interface IWebSocket {
}
