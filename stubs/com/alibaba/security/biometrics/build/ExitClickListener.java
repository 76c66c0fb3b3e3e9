// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.ExitClickListener: the
// capture page's back button in its title bar; it does what the back key does.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    private final Activity activity;

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
