/*
 * Wraps an Android Dialog built from the file-send layout, with a settable title, content text and
 * action button, plus a cancel button that only dismisses it. The constructor looks up the views
 * and wires the cancel button, so every setter can be called as soon as the object exists, before
 * or after show(). Nothing here closes the dialog when the action button is tapped, so the
 * listener given to setActionBtn must call dismiss() itself if the dialog should close.
 */
package com.alibaba.wireless.im.ui.chat.file;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class FileSendDialog {

    private TextView actionBtn;
    private Dialog dialog;
    private TextView sureBtn;
    private TextView cancelBtn;
    private TextView cancleBtn;
    private Context context;

    private TextView titleView;


    public FileSendDialog(Context context) {
        this.context = context;
        // initViews must run first: initDataAndListeners calls setOnClickListener on cancelBtn,
        // which would still be null and throw NullPointerException.
        initViews();
        initDataAndListeners();


    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.file_send_layout);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        // Only taps outside the dialog are ignored; the back key can still cancel it, since
        // cancelable is left at the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        actionBtn = (TextView) dialog.findViewById(R.id.bt_action);
        cancelBtn = (TextView) dialog.findViewById(R.id.bt_cancel);
    }


    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

    }

    public void dismiss() {
        dialog.dismiss();
    }


    public void setActionBtn(View.OnClickListener listener) {
        actionBtn.setOnClickListener(listener);
    }

    public void setActionText(String text) {
        actionBtn.setText(text);
    }
    public void setContent(String content) {
        // The content view is looked up on each call rather than cached in a field like the title.
        TextView contentView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        contentView.setText(content);

    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        dialog.show();
    }


}
