// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import java.util.List;

public class ResponseLoadUserExpressionPkgs {
    public Object list;
    public Object userId;
    private List mList;
    private boolean mUserId;
    public void setList(Object p0) { Object v = p0; if (v instanceof List) { this.mList = (List) v; } }
    public void setList(List p0) { this.mList = p0; }
    public void setUserId(boolean p0) { this.mUserId = p0; }
}
