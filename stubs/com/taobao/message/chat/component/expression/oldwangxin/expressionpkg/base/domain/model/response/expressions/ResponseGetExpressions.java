// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions (outside code, not in the tree):
// one page of expressions read from the local store, with the account it was read for.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.List;

public class ResponseGetExpressions {
    public String userId;
    private String mErrorDes;

    public String getLid() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setErrorDes(String errorDes) {
        this.mErrorDes = errorDes;
    }

    public void setmErrorDes(String errorDes) {
        this.mErrorDes = errorDes;
    }

    public String getmErrorDes() {
        return mErrorDes;
    }

    private List<IXExpression> mList;

    public List<IXExpression> getList() {
        return mList;
    }

    public void setList(List<IXExpression> list) {
        this.mList = list;
    }
}
