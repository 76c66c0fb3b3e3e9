// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import java.util.Collection;
import java.util.List;

public class ResponseGetAllExpressionPkgs {
    public Object userId;
    public Collection getExpressionPkgs() { return null; }
    public void setExpressionPkgs(Object p0) { }
    public void setExpressionPkgs(List p0) { }
    public void setUserId(boolean p0) { }
}
