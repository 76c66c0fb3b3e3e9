// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

public class ExpressionPkgManager {
    private Object mExpressionPkgCustomizer;
    public Object getExpressionPkgCustomizer() { return mExpressionPkgCustomizer; }
    private static final ExpressionPkgManager INSTANCE = new ExpressionPkgManager();
    public static ExpressionPkgManager getInstance() { return INSTANCE; }
}
