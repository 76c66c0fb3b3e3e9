// Stand-in for the DinamicX template-rendering SDK class SupportedResult: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class SupportedResult implements com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult {
    public Object supported;
}
