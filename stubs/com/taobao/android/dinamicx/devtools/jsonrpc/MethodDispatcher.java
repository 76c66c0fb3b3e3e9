// Stand-in for the DinamicX template-rendering SDK class MethodDispatcher: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class MethodDispatcher {
    public MethodDispatcher(android.content.Context arg0, com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper arg1, java.util.Map arg2) { }
    public MethodDispatcher() { }
    public void addDomain(String arg0, Object arg1) { }
    public org.json.JSONObject dispatch(com.taobao.android.dinamicx.devtools.websocket.WebSocketClient arg0, Object arg1, com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest arg2) throws JsonRpcException { return null; }
}
