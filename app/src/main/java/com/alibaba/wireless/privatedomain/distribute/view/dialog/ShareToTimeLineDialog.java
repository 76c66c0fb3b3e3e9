/*
 * Shows a confirm/cancel dialog with a checkbox and reports the checkbox state to an optional
 * callback whichever button is pressed. Tapping the label next to the box toggles it too. Each
 * button calls the callback first and then dismisses. Dismissal also hides the soft keyboard. Show
 * and dismiss do nothing unless the dialog and activity exist and the activity is not finishing.
 */
package com.alibaba.wireless.privatedomain.distribute.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.util.UIUtil;

public class ShareToTimeLineDialog {
    private static final String TAG = "ShareToTimeLineDialog";

    private Activity  activity;
    private Dialog dialog;
    /**
     * May be null; both button handlers check before calling it.
     */
    private DialogCallback callback;

    private View sureBtn;
    private View cancleBtn;
    private CheckBox checkBox;

    public ShareToTimeLineDialog(final Activity activity, DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initViews(activity);
    }

    private void initViews(final Activity activity) {
        this.dialog = new Dialog(activity, R.style.BaseDialog);
        this.dialog.setContentView(R.layout.widget_share_totimeline_dialog);
        this.sureBtn = this.dialog.findViewById(R.id.confirm);
        this.cancleBtn = this.dialog.findViewById(R.id.cancel);
        this.checkBox = this.dialog.findViewById(R.id.checkbox);

        // The label toggles the box, so a tap on the text acts like a tap on the checkbox itself.
        dialog.findViewById(R.id.showonce_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        this.sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Both buttons pass the current checked state, so the caller can record the
                    // choice whether the user confirms or cancels.
                    callback.onPositive(checkBox.isChecked());
                }
                dismiss();
            }
        });
        this.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative(checkBox.isChecked());
                }
                dismiss();
            }
        });
    }

    public void dismiss() {
        // When the activity is finishing or missing, neither the dismissal nor the keyboard hiding
        // runs.
        if (null != dialog && null != this.activity && !this.activity.isFinishing()) {
            dialog.dismiss();
            UIUtil.hideInputKeyboard(activity);
        }
    }

    public void show() {
        if (null != dialog && null != this.activity && !this.activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Empty default methods, so a caller overrides only the outcome it needs.
     */
    public static abstract class DialogCallback {

        public void onPositive(boolean neverShow) {

        }

        public void onNegative(boolean neverShow) {
        }
    }
}
