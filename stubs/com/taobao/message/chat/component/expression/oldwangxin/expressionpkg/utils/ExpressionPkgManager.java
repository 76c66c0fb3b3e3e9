// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer;

public class ExpressionPkgManager {
    private IExpressionPkgCustomizer mExpressionPkgCustomizer = new com.taobao.message.chat.component.expression.oldwangxin.custom.YWExpressionPkgCustomizer();
    public IExpressionPkgCustomizer getExpressionPkgCustomizer() { return mExpressionPkgCustomizer; }
    private static final ExpressionPkgManager INSTANCE = new ExpressionPkgManager();
    public static ExpressionPkgManager getInstance() { return INSTANCE; }
}
