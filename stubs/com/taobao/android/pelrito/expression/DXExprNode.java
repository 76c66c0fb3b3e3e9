// Stand-in for the DinamicX template-rendering SDK class DXExprNode: only what the app calls.
package com.taobao.android.pelrito.expression;

public class DXExprNode {
    public Object evaluate(Object arg0, com.taobao.android.pelrito.DXRuntimeContext arg1) { return null; }
}
