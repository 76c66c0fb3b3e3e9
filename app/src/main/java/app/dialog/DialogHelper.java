package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The app's simple dialogs: a message with one button (the page's bridge and the link-risk
 * notice use the app's own dialog look), and a plain alert with an icon (the photo picker).
 * Nothing is shown over an activity that is finishing.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** A message with one confirm button; the callback hears when it is pressed. */
    public static void showMessage(Activity activity, String title, String message, String okButton,
                                   BaseDialog.ButtonListener callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MessageDialog.showMessage(activity, title, message, null,
                TextUtils.isEmpty(okButton) ? "确定" : okButton, callback);
    }

    /**
     * A message with one button that closes it; cancelable says whether leaving the dialog (back,
     * touch outside) closes it too. The callback, when given, hears the button.
     */
    public static void showDialog(Activity activity, String title, CharSequence message, String button,
                                  boolean cancelable, final BaseDialog.ButtonListener callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(button);
        dialog.setNegativeText(null);
        dialog.setCancelable(cancelable);
        dialog.setPositiveClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });
        dialog.show();
    }

    /** A plain alert with one button; returned so the caller can set its icon. */
    public static AlertDialog showAlertDialog(Activity activity, String message, String title, String okButton,
                                              DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(okButton, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
