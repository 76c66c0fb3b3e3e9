// Stand-in for the TNode layout-manager SDK class ExpressionEvaluator: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.expression;

public class ExpressionEvaluator {
    public static Object evaluate(String arg0, Object arg1) { return null; }
}
