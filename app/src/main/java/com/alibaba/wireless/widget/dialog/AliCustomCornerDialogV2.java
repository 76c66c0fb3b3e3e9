/*
 * Variant of AliCustomCornerDialog that inflates a second layout and can make its content text
 * respond to taps on link spans. The base constructor calls initViews, so the override here
 * switches the layout during construction and reuses the same view ids, which lets the inherited
 * default listeners and setters work unchanged. The static factory follows the base
 * showDialogWithTitle step by step and also turns on link handling for the content. Each method
 * other than the constructor checks its own id against the static ISurgeon flag and forwards to
 * surgeon$dispatch when supported, skipping its body.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AliCustomCornerDialogV2 extends AliCustomCornerDialog {
    private static transient ISurgeon $surgeonFlag;

    public AliCustomCornerDialogV2(Context context) {
        super(context);
    }

    /**
     * LinkMovementMethod routes touches on ClickableSpan regions in the content text to those
     * spans; it has a visible effect only when the CharSequence carries such spans.
     */
    public void setContentClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.content.setClickable(true);
        this.content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs from the base constructor before this class finishes constructing. Every id looked up
     * here must also exist in custom_dialog_layout_v2, because the inherited listeners and setters
     * dereference these fields without null checks.
     */
    public void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.dialog = new Dialog(this.context, R.style.dialog);
        this.dialog.setContentView(R.layout.custom_dialog_layout_v2);
        this.dialogIcon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
        this.title = (TextView) this.dialog.findViewById(R.id.wave_resend_title);
        this.customView = (ViewGroup) this.dialog.findViewById(R.id.wave_custom_view);
        this.content = (TextView) this.dialog.findViewById(R.id.wave_resend_content);
        this.sureBtn = (TextView) this.dialog.findViewById(R.id.wave_resend_sure);
        this.cancleBtn = (TextView) this.dialog.findViewById(R.id.wave_resend_cancel);
        this.closeBtn = (ImageView) this.dialog.findViewById(R.id.wave_resend_close);
    }

    public static AliCustomCornerDialogV2 showDialogWithTitleAndContentClickable(Activity activity, String title, CharSequence content, String cancelTxt, String sureTxt, final AliCustomCornerDialog.DialogCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (AliCustomCornerDialogV2) surgeon.surgeon$dispatch("3", new Object[]{activity, title, content, cancelTxt, sureTxt, callback});
        }
        final AliCustomCornerDialogV2 dialog = new AliCustomCornerDialogV2(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.title.setText(title);
            dialog.title.setVisibility(View.VISIBLE);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            dialog.content.setVisibility(View.GONE);
        } else {
            // Link handling is turned on only when there is content; empty or null content hides
            // the view instead.
            dialog.setContent(content);
            dialog.setContentClick();
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    } else if (dialog.content.getLineCount() == 1) {
                        dialog.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // A null callback is skipped and the button still dismisses; the callback runs
                // before dismiss.
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (callback != null) {
                    callback.onNegative();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmText(sureTxt);
        dialog.setOnCancelText(cancelTxt);
        // Show is skipped for a finishing activity, but the configured instance is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
