/*
 * Handles the positive button of the default-layout permission dialog: it asks the system for the
 * configured permissions with request code 0 and dismisses the dialog, leaving the activity open.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.alibaba.wireless.permission.DialogConfig;

public final class RequestPermissionListener implements DialogInterface.OnClickListener {
    public final DialogConfig config;

    public final Activity activity;

    public RequestPermissionListener(Activity activity2, DialogConfig config2) {
        this.activity = activity2;
        this.config = config2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] permissions = this.config.getPermissions();
        ActivityCompat.requestPermissions(this.activity, permissions, 0);
        dialogInterface.dismiss();
    }
}
