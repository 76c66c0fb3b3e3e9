/*
 * Dialog button listener that only closes the current alert dialog through the helper given at
 * construction; the dialog and button arguments are ignored.
 */
package app.signin.base;

import android.content.DialogInterface;

import com.ali.user.mobile.helper.ActivityUIHelper;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityUIHelper dialogHelper;

    public DismissDialogClickListener(final ActivityUIHelper helper) {
        dialogHelper = helper;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialogHelper.dismissAlertDialog();
    }
}
