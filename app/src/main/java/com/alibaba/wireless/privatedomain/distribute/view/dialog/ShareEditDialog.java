/*
 * Shows a one-field text input dialog and reports the typed text, or a cancel, to an optional
 * callback. The constructor builds everything at once: a title and one of two edit fields from the
 * same layout, chosen by randomTemplate, with the unused field hidden. Confirm hides the keyboard,
 * passes the text on and dismisses. Cancel reports onNegative and dismisses. Every show and
 * dismiss call does nothing unless the dialog and activity exist and the activity is not
 * finishing.
 */
package com.alibaba.wireless.privatedomain.distribute.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.util.UIUtil;

public class ShareEditDialog {

    private static final String TAG = "ShareEditDialog";

    /**
     * Kept for the isFinishing guards and for the keyboard helpers, which need the activity.
     */
    private Activity  activity;
    private Dialog    dialog;

    /**
     * May be null; both click handlers check it before calling.
     */
    private EditDialogCallback callback;

    private View   cancleBtn;
    private View   sureBtn;
    private TextView  titleTv;
    private EditText editText;

    public ShareEditDialog(final Activity activity, String title, String hint, int inputType, boolean randomTemplate, EditDialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initViews(activity, title, hint, inputType, randomTemplate);
    }

    private void initViews(final Activity activity, String title, String hint, int inputType, boolean randomTemplate) {
        this.dialog = new Dialog(activity, R.style.BaseOpenSoftKeyboardDialog);
        this.dialog.setContentView(R.layout.widget_share_edit_dialog);
        this.sureBtn = this.dialog.findViewById(R.id.confirm);
        this.cancleBtn = this.dialog.findViewById(R.id.cancel);
        this.titleTv = dialog.findViewById(R.id.share_edit_title);
        this.titleTv.setText(title);
        // The unused field is set to GONE so it takes no space. editText always points at the
        // visible field, so setHint, setInputType and show(defaultText) all act on it.
        if (randomTemplate) {
            this.editText = dialog.findViewById(R.id.share_edit_text_2);
            dialog.findViewById(R.id.share_edit_text).setVisibility(View.GONE);
        } else {
            this.editText = dialog.findViewById(R.id.share_edit_text);
            dialog.findViewById(R.id.share_edit_text_2).setVisibility(View.GONE);
        }
        this.editText.setHint(hint);
        this.editText.setInputType(inputType);

        this.sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm path hides the keyboard here; cancel leaves that to whatever
                // follows the dismissal.
                UIUtil.hideInputKeyboard(activity);
                if (callback != null) {
                    // An empty field yields an empty string, not null, because the Editable is
                    // converted with toString.
                    callback.onPositive(editText.getText().toString());
                }
                // The callback runs before dismissal, so it sees the dialog still showing.
                dismiss();
            }
        });
        this.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative();
                }
                dismiss();
            }
        });
    }

    public void dismiss() {
        // Dismissal is skipped while the activity is finishing or missing, so the call is a no-op
        // then.
        if (null != dialog && null != this.activity && !this.activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (null != dialog && null != this.activity && !this.activity.isFinishing()) {
            dialog.show();
            // The keyboard is requested after show, once the field belongs to a displayed window.
            UIUtil.showInputKeyboard(activity, editText);
        }
    }

    public void show(String defaultText) {
        if (null != dialog && null != this.activity && !this.activity.isFinishing()) {
            // The preset text is set before the dialog appears, so it opens already holding this
            // value.
            editText.setText(defaultText);
            dialog.show();
            UIUtil.showInputKeyboard(activity, editText);
        }
    }

    /**
     * The methods are empty defaults, so callers override only the events they care about.
     */
    public static abstract class EditDialogCallback {

        public void onPositive(String data) {

        }

        public void onNegative() {
        }
    }
}
