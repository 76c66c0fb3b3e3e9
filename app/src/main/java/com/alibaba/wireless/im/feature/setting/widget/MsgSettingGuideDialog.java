/*
 * Wraps one Dialog built from guide_dialog_layout, with a title, content text, a picture, a
 * confirm text button and a close image button. The constructor runs initViews, which creates the
 * dialog and finds the views, and then initDataAndListeners, which attaches handlers to those
 * views, so the two calls must stay in this order. Both buttons dismiss the dialog by default, and
 * taps outside it do not close it. The back key can still cancel it, which reaches any listener
 * given to setOnCancelListener.
 */
package com.alibaba.wireless.im.feature.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class MsgSettingGuideDialog {

    private Dialog dialog;

    private TextView titleView;

    private ImageView picture;

    private TextView sureBtn;

    private ImageView closeBtn;

    private Context context;

    public MsgSettingGuideDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initDataAndListeners() {
        // Same setting as the last line of initViews; either call alone keeps outside taps from
        // closing the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Default confirm behaviour; setOnConfirmClickListener replaces this handler rather than
        // adding to it.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.guide_dialog_layout);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        // The close button here is an ImageView, so the layout's view with this id must be an
        // image view or the cast throws ClassCastException.
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        picture = (ImageView) dialog.findViewById(R.id.setting_picture);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setContent(String content) {
        TextView contentView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        contentView.setText(content);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    /**
     * Replaces the default dismiss handler, so the given listener decides whether the dialog
     * closes.
     */
    public void setOnCloseClickListener(View.OnClickListener listener){
        closeBtn.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }

    /**
     * Sets the drawable on the setting_picture view; passing null clears the image.
     */
    public void setPicture(Drawable picture){
        this.picture.setImageDrawable(picture);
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
