/*
 * Holds the result of an expression-package update: a user id, a package list and an error
 * description, filled through setters and read back through getters.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/*
 * 更新MainEntity，ShopEntity
 */
public class ResponseUpdateExpressionPkgs {
    private String mErrorDes;
    public String userId;
    public List<ExpressionPkg> mExpressionPkg;
    /**
     * Returns userId under another name; it stays null until setUserId runs or the public field is
     * assigned directly.
     */
    public String getLid() {
        return userId;
    }

    public List<ExpressionPkg> getmExpressionPkg() {
        return mExpressionPkg;
    }

    public void setmExpressionPkg(List<ExpressionPkg> mExpressionPkg) {
        this.mExpressionPkg = mExpressionPkg;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The error text sits in a private field, so unlike the two public fields it is read only
     * through getmErrorDes.
     */
    public void setErrorDes(String errorDes){
        mErrorDes = errorDes;
    }

    public String getmErrorDes() {
        return mErrorDes;
    }
}
