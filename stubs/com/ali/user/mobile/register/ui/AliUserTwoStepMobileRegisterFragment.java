// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserTwoStepMobileRegisterFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.ui;

public class AliUserTwoStepMobileRegisterFragment extends androidx.fragment.app.Fragment {

    public com.ali.user.mobile.register.ProtocolModel getProtocolModel() {
        return null;
    }

    public com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment getRrotocolFragment() {
        return null;
    }
}
