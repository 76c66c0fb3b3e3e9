// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserOneKeyRegisterFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.ui;

public class AliUserOneKeyRegisterFragment extends androidx.fragment.app.Fragment {

    /** Title and address of the carrier's one-key protocol; no carrier lookup here, so they stay unset. */
    protected String mOneKeyProtocolTitle;
    protected String mOneKeyProtocolUrl;

    public com.ali.user.mobile.register.ProtocolModel getProtocolModel() {
        return null;
    }

    public com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment getRrotocolFragment() {
        return null;
    }
}
