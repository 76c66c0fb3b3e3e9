// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail (outside code, not in the tree):
// one package with its expressions, whether loading it succeeded and the tip shown when it did not.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseGetExpressionPkgDetail {
    public String userId;
    public boolean suc;
    public String errorTip;
    public ExpressionPkg expressionPkg;
    public List<Expression> list;
}
