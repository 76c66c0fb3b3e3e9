// Stand-in for the login4android login SDK class NewMultiAccountFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.membercenter.account;

public class NewMultiAccountFragment extends androidx.fragment.app.Fragment {

    public int getLayoutContent() {
        return 0;
    }

    public void initAdapter() {
        
    }

    public void initViews(android.view.View v) {
        
    }
}
