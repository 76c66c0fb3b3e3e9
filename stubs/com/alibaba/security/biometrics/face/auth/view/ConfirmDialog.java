// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ConfirmDialog: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.view;

public class ConfirmDialog {

    public static interface NegativeButtonListener {
    
    void onClick(android.app.Dialog dialog);
    
    void onDetectStart();
    
    void onAdjustStart();
    
    void onAdjustEnd();
    /*end NegativeButtonListener*/}

    public static interface PositiveButtonListener {
    /*end PositiveButtonListener*/}

    public static class DialogBuilder {
    
    public DialogBuilder() {
    }
    public DialogBuilder(java.lang.Object p0) {
    }
    
    public java.lang.Object setMessage(java.lang.String p0) {
        return null;
    }
    /*end DialogBuilder*/}
}
