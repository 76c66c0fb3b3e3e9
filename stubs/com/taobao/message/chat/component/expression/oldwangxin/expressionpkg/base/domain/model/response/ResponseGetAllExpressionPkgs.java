// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import java.util.Collection;
import java.util.List;

public class ResponseGetAllExpressionPkgs {
    public Object userId;
    private Collection mExpressionPkgs;
    private boolean mUserId;
    public Collection getExpressionPkgs() { return mExpressionPkgs; }
    public void setExpressionPkgs(Object p0) { Object v = p0; if (v instanceof Collection) { this.mExpressionPkgs = (Collection) v; } }
    public void setExpressionPkgs(List p0) { Object v = p0; if (v instanceof Collection) { this.mExpressionPkgs = (Collection) v; } }
    public void setUserId(boolean p0) { this.mUserId = p0; }
}
