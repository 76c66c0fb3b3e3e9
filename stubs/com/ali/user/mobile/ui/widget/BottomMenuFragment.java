// Stand-in for the account-login SDK (com.ali.user.mobile) class BottomMenuFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class BottomMenuFragment {

    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return null;
    }
}
