package dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Confirm dialogs: a message with a cancel and a confirm button. */
public final class DialogUtil {
    private DialogUtil() {
    }

    /** What a confirm dialog reports: onConfirm when the confirm button is pressed, onCancel otherwise. */
    public static class ConfirmCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    /**
     * Shows the dialog over the activity (nothing when it is finishing). Cancelling, by the button
     * or by leaving the dialog, calls onCancel once.
     */
    public static void showConfirmDialog(Activity activity, final ConfirmCallback callback, String message,
                                         String cancelText, String confirmText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(cancelText, (d, which) -> {
                    answered[0] = true;
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setPositiveButton(confirmText, (d, which) -> {
                    answered[0] = true;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .create();
        dialog.setOnCancelListener(d -> {
            if (!answered[0]) {
                answered[0] = true;
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }
}
