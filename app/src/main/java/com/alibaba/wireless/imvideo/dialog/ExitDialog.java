package com.alibaba.wireless.imvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to leave the video chat room. "Confirm" tells the listener and closes the dialog;
 * "cancel" only closes it. Title and content may be set before or after the first show; an empty
 * one is hidden.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    /** Told when the user confirms leaving. */
    public interface ExitConfirmClickLister {
        void onConfirm();
    }

    private ExitConfirmClickLister exitConfirmClickLister;
    private CharSequence title = "是否确认退出";
    private CharSequence content;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    public ExitDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.setMinimumWidth((int) (280 * density));

        tvTitle = new TextView(getContext());
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        tvContent = new TextView(getContext());
        tvContent.setTextSize(14);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(0, padding / 2, 0, 0);
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tvCancel = button("取消", Color.DKGRAY, padding);
        tvConfirm = button("确认", Color.rgb(0xFF, 0x70, 0x00), padding);
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        showTexts();
    }

    private TextView button(CharSequence text, int color, int padding) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    private void showTexts() {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setExitConfirmClickLister(ExitConfirmClickLister exitConfirmClickLister) {
        this.exitConfirmClickLister = exitConfirmClickLister;
    }

    public void setDialogTitle(CharSequence title) {
        this.title = title;
        showTexts();
    }

    public void setDialogContent(CharSequence content) {
        this.content = content;
        showTexts();
    }

    @Override
    public void onClick(View v) {
        if (v == tvConfirm && exitConfirmClickLister != null) {
            exitConfirmClickLister.onConfirm();
        }
        dismiss();
    }
}
