// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.DialogDismissListener: the
// capture page's begin dialog, its cancel button: the dialog closes and the page ends.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
