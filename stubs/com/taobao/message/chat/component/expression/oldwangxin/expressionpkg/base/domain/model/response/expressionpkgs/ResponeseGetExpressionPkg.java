// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg (outside code, not in the tree):
// one expression package read from the local store, with the account it was read for.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

public class ResponeseGetExpressionPkg {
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

    private ExpressionPkg mExpressionPkg;

    public ExpressionPkg getExpressionPkg() {
        return mExpressionPkg;
    }

    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        this.mExpressionPkg = expressionPkg;
    }
}
