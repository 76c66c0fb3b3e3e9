/*
 * Holds one entry of the other-login list: a type string that the adapter maps to an icon and a
 * click event, and the name shown beside it.
 */
package com.alibaba.wireless.widget.view.loginpop;

public class OtherLoginModel {

    private String loginType;
    private String loginName;


    public OtherLoginModel() {
    }

    public OtherLoginModel(String loginType, String loginName) {
        this.loginType = loginType;
        this.loginName = loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
