/*
 * Holds the result of checking whether expressions exist: the user id returned by getLid, the
 * exist flag, and an optional error description.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions;

public class ResponseExistExpressions {
    public String userId;
    /**
     * Public, and also exposed through isExist and setExist; it is false unless set.
     */
    public boolean exist;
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


    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

}
