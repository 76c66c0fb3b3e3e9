/*
 * Holds the result of inserting expressions: a user id, returned by getLid, and an error
 * description that stays null until setErrorDes is called.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

public class ResponseInsertExpressions {
    public String userId;
    private String mErrorDes;

    public String getLid() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setErrorDes(String error) {
        this.mErrorDes = error;
    }

    public String getmErrorDes() {
        return mErrorDes;
    }

}
