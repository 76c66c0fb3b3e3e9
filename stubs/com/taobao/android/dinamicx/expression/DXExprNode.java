// Stand-in for the DinamicX template-rendering SDK class DXExprNode: only what the app calls.
package com.taobao.android.dinamicx.expression;

public class DXExprNode {
    public java.util.List<com.taobao.android.dinamicx.expression.DXExprNode> children;
    public Object exprId;
    public Object evaluate(Object arg0, com.taobao.android.dinamicx.DXRuntimeContext arg1) { return null; }
    public Object name;
}
