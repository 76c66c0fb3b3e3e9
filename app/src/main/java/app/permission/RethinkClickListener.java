/*
 * Handles the negative text button of the custom-layout permission dialog: it reports the
 * permissions as cancelled through the manager's callback, dismisses and clears the manager's
 * dialog, and finishes the activity only when it is a PermissionAskActivity.
 */
package app.permission;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.wireless.permission.DialogConfig;
import com.alibaba.wireless.permission.PermissionAskActivity;

public final class RethinkClickListener implements View.OnClickListener {
    public final DialogConfig config;

    public final Activity activity;

    public final PermissionDialog dialogManager;

    public RethinkClickListener(Activity activity2, DialogConfig config2,
            PermissionDialog dialogManager2) {
        this.dialogManager = dialogManager2;
        this.config = config2;
        this.activity = activity2;
    }

    @Override
    public void onClick(View view) {
        this.dialogManager.callback.cancel(this.config.getPermissions());
        AppCompatDialog alertDialog = this.dialogManager.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        this.dialogManager.dialog = null;
        Activity activity2 = this.activity;
        // Any other host activity stays open, so there the click only closes the dialog.
        if (activity2 instanceof PermissionAskActivity) {
            activity2.finish();
        }
    }
}
