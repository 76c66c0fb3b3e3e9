// Stand-in for the DinamicX template-rendering SDK class DXExprNode: only what the app calls.
package com.taobao.android.dinamicx.expression;

public class DXExprNode {
    public java.util.List<com.taobao.android.dinamicx.expression.DXExprNode> children;
    public Object evaluate(com.taobao.android.dinamicx.expression.event.DXEvent event, com.taobao.android.dinamicx.DXRuntimeContext context) { return null; }
    public long exprId;
    public byte type;
    public byte getType() { return type; }
    public Object name;
}
