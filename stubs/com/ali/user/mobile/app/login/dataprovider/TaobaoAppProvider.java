// Stand-in for the account-login SDK (com.ali.user.mobile) class TaobaoAppProvider: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.app.login.dataprovider;

public class TaobaoAppProvider extends com.ali.user.mobile.app.dataprovider.DataProvider {

    public boolean isFindPWDDegrade() {
        return false;
    }

    public boolean showPWDInAlert() {
        return false;
    }
}
