// Stand-in for the TNode layout-manager SDK class ExpressionEvaluator: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.expression;

public class ExpressionEvaluator {
}
