/*
 * Extends the corner-dialog base with a full-width variant whose message text can hold tappable
 * links. initViews builds a Dialog from the v3 layout and binds the inherited view fields. The
 * static helper then fills the title and content, hiding either when empty. It wires both buttons
 * to call the callback and then dismiss, and shows the dialog only while the activity is still
 * alive.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class AliCustomCornerDialogV3 extends AliCustomCornerDialog {
    public AliCustomCornerDialogV3(Context mContext) {
        super(mContext);
    }

    /**
     * Links in the content only respond to taps once the view is clickable and uses
     * LinkMovementMethod, so call this after setting spannable text.
     */
    public void setContentClick() {
        this.content.setClickable(true);
        this.content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog_layout_v3);
        Window window = dialog.getWindow();
        // Clearing the decor view's padding and setting MATCH_PARENT width lets the layout span
        // the full screen width; the height still wraps its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialogIcon = dialog.findViewById(R.id.dialog_icon);
        title = dialog.findViewById(R.id.wave_resend_title);
        customView = dialog.findViewById(R.id.wave_custom_view);
        content = dialog.findViewById(R.id.wave_resend_content);
        sureBtn = dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = dialog.findViewById(R.id.wave_resend_close);
    }

    /**
     * The returned dialog's view fields are used right after construction, so they must already be
     * bound by then. A null callback is allowed: the buttons still dismiss.
     */
    public static AliCustomCornerDialogV3 showDialogWithTitleAndContentClickable(Activity activity, String theTitle, CharSequence theContent, String cancel, String confirm, final DialogCallback callback) {
        final AliCustomCornerDialogV3 dialog = new AliCustomCornerDialogV3(activity);
        if (!TextUtils.isEmpty(theTitle)) {
            dialog.title.setText(theTitle);
            dialog.title.setVisibility(View.VISIBLE);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(theContent)) {
            dialog.setContent(theContent);
            dialog.setContentClick();
            // The line count is only known after layout. Text that fits on one line is centred,
            // while longer text keeps the layout's own gravity; the gravity is never reset if a
            // later layout gives more lines.
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(dialog.content.getLineCount()==1){
                        dialog.content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    }
                }
            });
        } else {
            dialog.content.setVisibility(View.GONE);
        }
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmText(confirm);
        dialog.setOnCancelText(cancel);
        // When the activity is finishing, show is skipped, but the unshown dialog is still
        // returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
