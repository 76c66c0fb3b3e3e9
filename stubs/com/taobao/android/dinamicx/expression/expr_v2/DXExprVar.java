// Stand-in for the DinamicX template-rendering SDK class DXExprVar: only what the app calls.
package com.taobao.android.dinamicx.expression.expr_v2;

public class DXExprVar {
    public static com.taobao.android.dinamicx.expression.expr_v2.DXExprVar ofArray(com.alibaba.fastjson.JSONArray arg0) { return null; }
    public static com.taobao.android.dinamicx.expression.expr_v2.DXExprVar ofBool(boolean arg0) { return null; }
    public static com.taobao.android.dinamicx.expression.expr_v2.DXExprVar ofInt(long arg0) { return null; }
    public static com.taobao.android.dinamicx.expression.expr_v2.DXExprVar ofJavaObject(Object arg0) { return null; }
    public static com.taobao.android.dinamicx.expression.expr_v2.DXExprVar ofObject(com.alibaba.fastjson.JSONObject arg0) { return null; }
}
