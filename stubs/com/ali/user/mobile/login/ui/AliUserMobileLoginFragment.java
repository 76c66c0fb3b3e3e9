// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserMobileLoginFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class AliUserMobileLoginFragment extends androidx.fragment.app.Fragment {

    public int getLayoutContent() {
        return 0;
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        
    }

    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        
    }

    public void onSendSMSAction() {
        
    }
}
