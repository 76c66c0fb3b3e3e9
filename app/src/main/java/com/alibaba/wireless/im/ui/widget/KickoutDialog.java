/*
 * Wraps a styled Dialog shown when the user is kicked out, with a title, a message and one button.
 * It cannot be dismissed by the back key or by touching outside. The button has no listener until
 * setOnConfirmClickListener is called, so callers close it through dismiss.
 */
package com.alibaba.wireless.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class KickoutDialog {

    private TextView titleView;
    private TextView sureBtn;
    private Dialog dialog;
    private Context context;

    public KickoutDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.kickoff_dialog_layout);

        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        // Cancelling with the back key is off; setOnKeyListener is the hook for reacting to keys
        // instead.
        dialog.setCancelable(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部不可关闭Dialog
    }


    public void setContent(String text) {
        // The message view is looked up on each call rather than kept in a field.
        TextView textView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        textView.setText(text);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void setRightButton(String text) {
        sureBtn.setText(text);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void show() {
        dialog.show();
    }


}
