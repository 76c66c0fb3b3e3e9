/*
 * Wraps an Android Dialog built from the file_send_layout layout. It exposes setters for the
 * title, the content, and the text and click handler of an action button and a cancel button. The
 * constructor builds the views and makes the cancel button dismiss the dialog, so callers only set
 * texts and the action handler before calling show. The dialog does not close when the user
 * touches outside it.
 */
package com.alibaba.wireless.cbumessage.ability.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView cancleBtn;
    private TextView sureBtn;
    private TextView actionBtn;
    private TextView cancelBtn;

    public AlertDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.file_send_layout);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        dialog.setCanceledOnTouchOutside(false);
        actionBtn = dialog.findViewById(R.id.bt_action);
        cancelBtn = (TextView) dialog.findViewById(R.id.bt_cancel);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);
        // This is the default cancel behaviour. setCancelBtn replaces this listener, so a custom
        // cancel handler has to dismiss the dialog itself.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setActionBtn(View.OnClickListener listener) {
        // This listener does not dismiss the dialog by itself. Callers call dismiss when they are
        // done.
        actionBtn.setOnClickListener(listener);
    }

    public void setActionText(String text) {
        actionBtn.setText(text);
    }

    public void setCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setCancelText(String text) {
        cancelBtn.setText(text);
    }

    public void setContent(String content) {
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
    }

    public void setTitle(String content) {
        titleView.setText(content);
    }

    public void show() {
        dialog.show();
    }
}
