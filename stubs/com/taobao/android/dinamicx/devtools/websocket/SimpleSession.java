// Stand-in for the DinamicX template-rendering SDK class SimpleSession: only what the app calls.
package com.taobao.android.dinamicx.devtools.websocket;

public class SimpleSession {
    public void sendText(String arg0) { }
}
