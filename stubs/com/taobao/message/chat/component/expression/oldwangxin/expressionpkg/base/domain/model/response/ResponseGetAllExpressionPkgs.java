// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs (outside code, not in the tree):
// every expression package of an account, read from the local store.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetAllExpressionPkgs {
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

    private List<ExpressionPkg> mExpressionPkgs = new ArrayList<>();

    public List<ExpressionPkg> getExpressionPkgs() {
        return mExpressionPkgs;
    }

    public void setExpressionPkgs(List<ExpressionPkg> expressionPkgs) {
        this.mExpressionPkgs = expressionPkgs;
    }
}
