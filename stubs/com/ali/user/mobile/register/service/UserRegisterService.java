// Stand-in for the account-login SDK (com.ali.user.mobile) class UserRegisterService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.service;

public class UserRegisterService {

    public com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes verifySMSandMobileStatus(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes register(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
        return null;
    }
}
