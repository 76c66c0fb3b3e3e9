/*
 * Wraps an Android Dialog built from a fixed layout that holds a title, a content text and up to
 * two image buttons inside their own frame containers. The constructor finds the views first and
 * then wires the close and cancel images to dismiss the dialog, so that order must hold. Callers
 * then fill in text, turn on button slots with setFirstButton or setSecondButton, optionally
 * replace click handlers, and call show.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class VideoChatDialog {
    private Context context;
    private Dialog dialog;
    private ImageView cancleBtn;
    private ImageView sureBtn;
    private ImageView closeBtn;
    private FrameLayout firstLayout;
    private FrameLayout secondLayout;
    private TextView titleView;

    public VideoChatDialog(Context context) {
        this.context = context;
        // initDataAndListeners dereferences closeBtn and cancleBtn, which only initViews assigns;
        // reversing these calls would throw a NullPointerException.
        initViews();
        initDataAndListeners();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        // The content view is looked up on each call rather than cached in a field like the title.
        TextView contentTv = (TextView) dialog.findViewById(R.id.wave_resend_content);
        contentTv.setText(content);
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.video_chat_dialog_layout);
        sureBtn = (ImageView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (ImageView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        firstLayout = (FrameLayout) dialog.findViewById(R.id.layout_first);
        secondLayout = (FrameLayout) dialog.findViewById(R.id.layout_second);
    }

    public void initDataAndListeners() {
        // Touching outside the dialog does not close it, so the close and cancel images are the
        // on-screen ways out.
        dialog.setCanceledOnTouchOutside(false);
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

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Makes the first slot's container visible and sets its image on the cancel button, which
     * still dismisses on click unless setOnCancleClickListener replaces that.
     */
    public void setFirstButton(int res) {
        this.firstLayout.setVisibility(View.VISIBLE);
        this.cancleBtn.setImageResource(res);
    }

    public void setSecondButton(int res) {
        this.secondLayout.setVisibility(View.VISIBLE);
        this.sureBtn.setImageResource(res);
    }

    public void setOnConfirmClickListener(View.OnClickListener l){
        sureBtn.setOnClickListener(l);
    }

    /**
     * This replaces the default dismiss handler, so a new listener that should also close the
     * dialog must call dismiss itself.
     */
    public void setOnCancleClickListener(View.OnClickListener l){
        cancleBtn.setOnClickListener(l);
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for a
     * string it cannot parse.
     */
    public void setOnConfirmBackgroundColor(String color) {
        sureBtn.setBackgroundColor(Color.parseColor(color));
    }
}
