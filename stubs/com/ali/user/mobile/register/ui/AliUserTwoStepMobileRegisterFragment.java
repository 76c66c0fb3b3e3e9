// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserTwoStepMobileRegisterFragment: the mobile registration page that app pages extend; only the members they use, with no register service behind it here, so its actions do nothing.
package com.ali.user.mobile.register.ui;

public class AliUserTwoStepMobileRegisterFragment extends androidx.fragment.app.Fragment {

    /** The register button, set up by initViews. */
    protected android.widget.Button mRegBtn;

    protected int getLayoutContent() {
        return 0;
    }

    public void initViews(android.view.View view) {
        
    }

    protected void doRealAction(java.lang.String action) {
        
    }

    public com.ali.user.mobile.register.ProtocolModel getProtocolModel() {
        return null;
    }

    public com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment getRrotocolFragment() {
        return null;
    }
}
