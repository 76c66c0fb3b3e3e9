// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import java.util.List;

public class ResponseGetExpressions {
    public List<IXExpression> getList() { return null; }
    public void setList(Object p0) { }
    public void setUserId(boolean p0) { }
    public void setList(List<IXExpression> p0) { }
}
