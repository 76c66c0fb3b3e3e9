// Stand-in for the message SDK class com.taobao.message.container.common.expression.ExpressionManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.expression;

import android.content.Context;

public class ExpressionManager {
    private String mAllJDFFunc;
    public String getAllJDFFunc() { return mAllJDFFunc; }
    public IExpression getExpressionEngine(String p0, Context p1) { return null; }
    public static ExpressionManager instance() { return null; }
    public void registerExpressionEngine(String p0, Class p1) { }
}
