// Stand-in for the outside class splitInstallConstants (com.alibaba.android.split.model, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.model;

public class splitInstallConstants {
    public splitInstallConstants() {
    }

    public static String toMessage(int a0) {
        return null;
    }
}
