// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.CloseClickListener: the
// verification page's close button; the page ends.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
