// Stand-in for the DinamicX template-rendering SDK class DXMethodNode: only what the app calls.
package com.taobao.android.dinamicx.expression;

public class DXMethodNode extends DXExprNode {
}
