// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs (outside code, not in the tree):
// one page of the package store: the packages, the time cursor of the next page and whether there is one.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseLoadExpressionPkgs {
    public String userId;
    public List<ExpressionPkg> list;
    public String gmtTime;
    public boolean hasMore = true;
}
