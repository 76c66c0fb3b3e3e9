/*
 * Handles the negative button of the default-layout permission dialog: it reports the configured
 * permissions as cancelled through the manager's callback, dismisses the dialog, and then finishes
 * the activity.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.wireless.permission.DialogConfig;

public final class CancelAndFinishListener implements DialogInterface.OnClickListener {
    public final DialogConfig config;

    public final Activity activity;

    public final PermissionDialog dialogManager;

    public CancelAndFinishListener(Activity activity2, DialogConfig config2,
            PermissionDialog dialogManager2) {
        this.dialogManager = dialogManager2;
        this.config = config2;
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The callback is read at click time, so it is whichever one the latest show call stored.
        this.dialogManager.callback.cancel(this.config.getPermissions());
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
