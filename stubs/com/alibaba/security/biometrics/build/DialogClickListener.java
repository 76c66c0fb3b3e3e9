// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.DialogClickListener: the
// capture page's begin dialog, its OK button: the dialog closes and the capture goes on.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
