/*
 * Wraps a styled Dialog that offers to log in again, with a title, a message, a confirm button, a
 * cancel button and a close icon. The constructor inflates the layout and finds the views, then
 * makes cancel and close dismiss the dialog by default. Callers set the texts and a confirm
 * listener before show; the setters for the cancel and close listeners replace the default
 * dismissal.
 */
package com.alibaba.wireless.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class ReloginDialog {

    private TextView cancleBtn;
    private TextView titleView;
    private TextView sureBtn;
    private ImageView closeBtn;
    private Dialog dialog;
    private Context context;
    private FrameLayout firstLayout;
    private FrameLayout secondLayout;

    public ReloginDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不可关闭Dialog
        // Both close and cancel only dismiss, which does not fire the OnCancelListener given to
        // setOnCancelListener.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.relogin_dialog_layout);

        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        firstLayout = (FrameLayout) dialog.findViewById(R.id.layout_first);
        secondLayout = (FrameLayout) dialog.findViewById(R.id.layout_second);

        // Cancelable is left at the Dialog default, so the back key still cancels and fires the
        // listener given to setOnCancelListener.
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不可关闭Dialog
    }

    public void dismiss() {
        dialog.dismiss();
    }


    public void setContent(String text) {
        TextView textView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        textView.setText(text);
    }

    public void setLeftButton(String text) {
        cancleBtn.setText(text);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        // Replaces the default dismissing listener, so the new one must call dismiss if the dialog
        // should close.
        cancleBtn.setOnClickListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        // The same holds for the close icon: its default dismissal is lost once this is called.
        closeBtn.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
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
