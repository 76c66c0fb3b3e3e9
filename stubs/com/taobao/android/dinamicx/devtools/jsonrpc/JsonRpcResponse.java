// Stand-in for the DinamicX template-rendering SDK class JsonRpcResponse: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcResponse {
    public org.json.JSONObject error;
    public Long id;
    public org.json.JSONObject result;
}
