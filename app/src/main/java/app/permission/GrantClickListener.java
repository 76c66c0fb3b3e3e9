/*
 * Handles the positive button of the custom-layout permission dialog: it asks the system for the
 * configured permissions with request code 0, then dismisses the manager's dialog and clears that
 * field.
 */
package app.permission;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.wireless.permission.DialogConfig;

public final class GrantClickListener implements View.OnClickListener {
    public final Activity activity;

    public final PermissionDialog dialogManager;

    public final DialogConfig config;

    public GrantClickListener(Activity activity2, DialogConfig config2,
            PermissionDialog dialogManager2) {
        this.dialogManager = dialogManager2;
        this.activity = activity2;
        this.config = config2;
    }

    @Override
    public void onClick(View view) {
        String[] permissions = this.config.getPermissions();
        ActivityCompat.requestPermissions(this.activity, permissions, 0);
        AppCompatDialog alertDialog = this.dialogManager.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Once the field is null, a repeated click still requests the permissions but skips the
        // dismiss.
        this.dialogManager.dialog = null;
    }
}
