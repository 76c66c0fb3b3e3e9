// Stand-in for the DinamicX template-rendering SDK class ObjectMapper: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc.mapping;

public class ObjectMapper {
    public org.json.JSONObject convertValue(Object arg0, Object arg1) { return null; }
}
