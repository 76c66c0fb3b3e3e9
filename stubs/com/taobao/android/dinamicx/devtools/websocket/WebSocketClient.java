// Stand-in for the DinamicX template-rendering SDK class WebSocketClient: only what the app calls.
package com.taobao.android.dinamicx.devtools.websocket;

public class WebSocketClient {
    public void close(int arg0, String arg1) { }
    public void connect(String arg0, Object arg1) { }
    public void sendText(String arg0) { }
    public interface Callback {
    }
}
