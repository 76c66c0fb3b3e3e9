/*
 * Wraps one Dialog built from retention_dialog_layout, with a title, content text, cancel and
 * confirm text buttons, a close image button and two frame layouts. The constructor runs
 * initViews, which creates the dialog and finds every view, and then initDataAndListeners, which
 * needs those views, so the order cannot be swapped. Close and cancel dismiss the dialog by
 * default, while confirm has no handler until setOnConfirmClickListener is called. Taps outside
 * the dialog do not close it.
 */
package com.alibaba.wireless.im.feature.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class RetentionDialog {

    private Dialog dialog;

    private TextView titleView;

    private FrameLayout firstLayout;

    private FrameLayout secondLayout;

    private TextView cancleBtn;

    private TextView sureBtn;

    private ImageView closeBtn;

    private Context context;

    public RetentionDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);
        // Default close behaviour; setOnCloseClickListener replaces it, and the new listener must
        // dismiss the dialog itself if it should close.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The cancel button calls dismiss(), not cancel(), so tapping it does not reach a listener
        // given to setOnCancelListener; setOnCancelClickListener replaces this handler.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.retention_dialog_layout);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        // Cast to ImageView, so the layout must use an image view for this id or construction
        // throws ClassCastException.
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        firstLayout = (FrameLayout) dialog.findViewById(R.id.layout_first);
        secondLayout = (FrameLayout) dialog.findViewById(R.id.layout_second);

        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setContent(String content) {
        TextView contentView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        contentView.setText(content);
    }

    public void setLeftButton(String content) {
        cancleBtn.setText(content);
    }

    /**
     * Sets the click handler of the cancel button, which is separate from the dialog-level cancel
     * listener below.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancleBtn.setOnClickListener(listener);
    }

    /**
     * Fires when the dialog is cancelled, for example by the back key, but not when a button calls
     * dismiss().
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener){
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
