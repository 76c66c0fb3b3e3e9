// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DetectActionWidget: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.logic.view.widget;

public class DetectActionWidget {

    public static interface AskCallback {
    /*end AskCallback*/}
}
