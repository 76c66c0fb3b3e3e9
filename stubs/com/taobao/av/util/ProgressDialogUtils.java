// Stand-in for the outside class ProgressDialogUtils (com.taobao.av.util, not served): shows one progress dialog with
// a message over an activity, and dismisses it.
package com.taobao.av.util;

public class ProgressDialogUtils {
    private android.app.ProgressDialog dialog;

    public ProgressDialogUtils() {
    }

    public void showProgressDialog(android.app.Activity activity, int messageResId) {
        dismissProgressDialog();
        dialog = android.app.ProgressDialog.show(activity, null, activity.getString(messageResId));
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
