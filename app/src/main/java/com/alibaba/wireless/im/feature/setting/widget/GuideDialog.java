/*
 * Wraps one Android Dialog built from the new_msg_guide_layout resource and exposes setters for
 * its title, content text, two buttons and listeners. The constructor creates the dialog and looks
 * up its views before returning, so any setter may be called right after construction and before
 * show(). Only the close button gets a built-in handler, which dismisses the dialog; the cancel
 * and confirm buttons do nothing until a listener is set.
 */
package com.alibaba.wireless.im.feature.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class GuideDialog {

    /**
     * Created once in initViews; every other method acts on this same instance, so construction
     * must finish before any setter runs.
     */
    private Dialog dialog;

    private TextView titleView;

    private FrameLayout firstLayout;

    private FrameLayout secondLayout;

    private TextView cancleBtn;

    private TextView sureBtn;

    private TextView closeBtn;

    private Context context;

    public GuideDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.new_msg_guide_layout);
        closeBtn = (TextView) dialog.findViewById(R.id.close_btn);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);

        // When the layout has no view with id close_btn, no default handler is attached and
        // construction still completes.
        if(closeBtn!=null){
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void initDataAndListeners() {
    }

    /**
     * The content view is looked up on each call instead of being kept in a field like the other
     * views.
     */
    public void setContent(String content) {
        TextView contentView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        contentView.setText(content);
    }

    public void setLeftButton(String content) {
        cancleBtn.setText(content);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancleBtn.setOnClickListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener){
        // Android keeps one click listener per view, so this replaces the dismiss handler set in
        // initViews; the caller's listener must dismiss the dialog itself if it should close.
        closeBtn.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }

    public void setRightButton(String content) {
        sureBtn.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        dialog.show();
    }
}
