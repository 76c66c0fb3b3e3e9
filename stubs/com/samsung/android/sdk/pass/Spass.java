// Stand-in for the outside class Spass (com.samsung.android.sdk.pass, not served): the members that the app calls, with plain default answers.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public Spass() {
    }

    public static final String DEVICE_FINGERPRINT = "DEVICE_FINGERPRINT";

    public void initialize(Context context) throws com.samsung.android.sdk.SsdkUnsupportedException {
    }

    public boolean isFeatureEnabled(String a0) {
        return false;
    }
}
