package com.alibaba.wireless.imvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Bottom dialog that shows the chat room's notice text. The text may be set before or after the
 * dialog is first shown; it is kept and shown on create.
 */
public class NoticeDialog extends Dialog {
    private TextView tvContent;
    private CharSequence content;

    public NoticeDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        tvContent = new TextView(getContext());
        tvContent.setPadding(padding, padding, padding, padding);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setTextSize(14);
        tvContent.setLineSpacing(0, 1.3f);
        tvContent.setText(content);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(tvContent);
        setContentView(scrollView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDialogContent(CharSequence content) {
        this.content = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }
}
