/*
 * Lists three login validation modes, each carrying the lowercase string that getType returns.
 */
package com.ali.user.mobile.login.param;

public enum LoginValidType {
    WITH_PWD("withpwd"), WITH_SSOTOKEN("withssotoken"), WITH_CHECK("withcheck");
    private String type;

    LoginValidType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
