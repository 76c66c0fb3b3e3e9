// Stand-in for the DinamicX template-rendering SDK class JsonRpcRequest: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcRequest {
    public Long id;
    public String method;
    public org.json.JSONObject params;
}
