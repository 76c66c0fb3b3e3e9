// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import java.util.List;

public interface IXExpressionPkg {
    int getExpressionCount();
    List<IXExpression> getExpressionList();
    Object getLogoUrl();
    Object getName();
    Object getPid();
    Object getRoamId();
}
