// Stand-in for the DinamicX template-rendering SDK class JsonRpcEvent: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcEvent<T> {
    public JsonRpcEvent(Class arg0, String arg1, Object arg2) { }
    public JsonRpcEvent() { }
    public Object params;
}
