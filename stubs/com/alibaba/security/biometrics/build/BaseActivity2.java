// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BaseActivity2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BaseActivity2 {

    public void onBackPressed() {
        
    }

    public void onCreate(android.os.Bundle bundle) {
        
    }

    public boolean onKeyDown(int i, android.view.KeyEvent keyEvent) {
        return false;
    }
}
