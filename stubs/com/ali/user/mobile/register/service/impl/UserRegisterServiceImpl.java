// Stand-in for the account-login SDK (com.ali.user.mobile) class UserRegisterServiceImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.service.impl;

public class UserRegisterServiceImpl extends com.ali.user.mobile.register.service.UserRegisterService {

    public static com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl getInstance() {
        return null;
    }

    public static final java.lang.String REGISTER_FROM = "REGISTER_FROM";

    public com.ali.user.mobile.rpc.register.model.MtopRegisterH5ResponseData getRegisterH5Url(com.ali.user.mobile.register.model.BaseRegistRequest p0) {
        return null;
    }

    public com.ali.user.mobile.model.MtopRegisterInitcontextResponseData countryCodeRes(com.ali.user.mobile.register.model.BaseRegistRequest p0) {
        return null;
    }

    public com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData verifyMobileAndCaptcha(com.ali.user.mobile.register.model.BaseRegistRequest p0) {
        return null;
    }
}
