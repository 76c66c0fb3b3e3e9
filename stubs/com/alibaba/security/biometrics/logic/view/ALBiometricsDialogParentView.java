// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsDialogParentView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.logic.view;

public class ALBiometricsDialogParentView {

    public void setALBiometricsParams(com.alibaba.security.biometrics.params.ALBiometricsParams p0) {
        
    }
}
