// Stand-in for the DinamicX template-rendering SDK class DXExprVar: only what the app calls.
package com.taobao.android.dinamicx.expression.expr_v2;

public class DXExprVar {
    public static Object ofBool(boolean arg0) { return null; }
    public static Object ofInt(long arg0) { return null; }
    public static Object ofJavaObject(Object arg0) { return null; }
}
