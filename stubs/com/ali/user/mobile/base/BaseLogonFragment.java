// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseLogonFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.base;

public class BaseLogonFragment {

    public void onCreate(android.os.Bundle arg0) {
        
    }

    public void onAttach(android.app.Activity activity) {
        
    }

    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        
    }

    public int getLayoutContent() {
        return 0;
    }

    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        
    }

    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return false;
    }

    public void onResume() {
        
    }

    public void initViews(android.view.View containerView) {
        
    }

    public void doWhenReceiveSuccess() {
        
    }

    public void doWhenReceiveFail() {
        
    }

    public void doWhenReceivedCancel() {
        
    }
}
