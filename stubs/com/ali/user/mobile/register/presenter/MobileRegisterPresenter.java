// Stand-in for the account-login SDK (com.ali.user.mobile) class MobileRegisterPresenter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.presenter;

public class MobileRegisterPresenter {

    public MobileRegisterPresenter() {
    }
    public MobileRegisterPresenter(java.lang.Object p0) {
    }

    public void directRegister(com.ali.user.mobile.register.model.OceanRegisterParam p0, java.lang.String p1) {
        
    }
}
