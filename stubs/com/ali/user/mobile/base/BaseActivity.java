// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseActivity: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.base;

public class BaseActivity {

    public void onCreate(android.os.Bundle savedInstance) {
        
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        
    }

    public void onNewIntent(android.content.Intent intent) {
        
    }

    public void onResume() {
        
    }

    public void onPause() {
        
    }
}
