// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg (outside code, not in the tree):
// an expression package: its name, logo, ids and expressions, in the forms ExpressionPkg implements them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import java.util.List;

public interface IXExpressionPkg {
    Integer getExpressionCount();
    List<IXExpression> getExpressionList();
    String getLogoUrl();
    String getName();
    Long getPid();
    String getRoamId();
}
