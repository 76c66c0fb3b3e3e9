/*
 * Three account kinds for login, each carrying the short string that getType returns.
 */
package com.ali.user.mobile.login;

public enum LoginType {
    ALIPAY_ACCOUNT("alipay"),
    TAOBAO_ACCOUNT("taobao"),
    ICBU_ACCOUNT("icbu");

    private String type;

    private LoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
