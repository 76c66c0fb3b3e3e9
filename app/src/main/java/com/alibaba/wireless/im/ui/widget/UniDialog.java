/*
 * Wraps an Android Dialog built from uni_dialog_layout. It exposes setters for the title, content
 * and action-button text, plus a click hook for the action button. The constructor looks up the
 * views first and then wires the close icon, so every setter relies on those lookups having
 * already run. Touching outside the dialog does not cancel it; it closes through the close icon,
 * dismiss(), or whatever listener the caller attaches to the action button.
 */
package com.alibaba.wireless.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class UniDialog {
    private Dialog dialog;
    private Context context;

    private ImageView closeBtn;
    private TextView cancleBtn, sureBtn;
    private TextView actionBtn;
    private TextView titleView;

    public UniDialog(Context context) {

        this.context = context;
        initViews();
        initDataAndListeners();
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        // The content view is looked up again on each call instead of being cached in a field like
        // the other views.
        TextView contentText = dialog.findViewById(R.id.wave_resend_content);
        contentText.setText(content);
    }
    public void setActionText(String text){
        actionBtn.setText(text);
    }


    private void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.uni_dialog_layout);
        sureBtn = dialog.findViewById(R.id.wave_resend_sure);
        titleView = dialog.findViewById(R.id.tv_title);
        dialog.setCanceledOnTouchOutside(false);
        actionBtn = dialog.findViewById(R.id.bt_action);
        closeBtn = dialog.findViewById(R.id.wave_resend_close);
    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
        });
    }

    /**
     * This only replaces the action button's listener and does not dismiss the dialog, so the
     * listener must call dismiss() itself if the dialog should close.
     */
    public void setActionBtn(View.OnClickListener onClickListener) {
        actionBtn.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
