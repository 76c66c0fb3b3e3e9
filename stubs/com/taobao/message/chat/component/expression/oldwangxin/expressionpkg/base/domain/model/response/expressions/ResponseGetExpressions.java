// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import java.util.List;

public class ResponseGetExpressions {
    private List<IXExpression> mList;
    private boolean mUserId;
    public List<IXExpression> getList() { return mList; }
    public void setList(Object p0) { Object v = p0; if (v instanceof List) { this.mList = (List<IXExpression>) v; } }
    public void setUserId(boolean p0) { this.mUserId = p0; }
    public void setList(List<IXExpression> p0) { this.mList = p0; }
}
