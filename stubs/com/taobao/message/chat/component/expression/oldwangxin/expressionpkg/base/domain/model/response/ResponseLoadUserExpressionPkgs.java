// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs (outside code, not in the tree):
// the expression packages an account has added, with the account they were loaded for.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

public class ResponseLoadUserExpressionPkgs {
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

    public List<ExpressionPkg> list;

    public List<ExpressionPkg> getList() {
        return list;
    }

    public void setList(List<ExpressionPkg> list) {
        this.list = list;
    }
}
