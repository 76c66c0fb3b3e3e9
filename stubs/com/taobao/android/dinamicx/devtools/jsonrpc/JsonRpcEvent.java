// Stand-in for the DinamicX template-rendering SDK class JsonRpcEvent: only what the app calls.
// An event that a devtools domain sends: the method name and its params.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcEvent<T> {
    @SuppressWarnings("unchecked")
    public JsonRpcEvent(Class arg0, String arg1, Object arg2) { this.method = arg1; this.params = (T) arg2; }
    public JsonRpcEvent() { }
    public String method;
    public T params;
}
