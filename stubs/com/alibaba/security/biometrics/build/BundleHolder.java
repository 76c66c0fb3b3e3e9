// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.BundleHolder: the params
// of a capture and the extras its result carries.
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

public class BundleHolder {
    private final Bundle params = new Bundle();
    private final Bundle extras = new Bundle();

    public Bundle getParams() {
        return params;
    }

    public Bundle getExtras() {
        return extras;
    }
}
