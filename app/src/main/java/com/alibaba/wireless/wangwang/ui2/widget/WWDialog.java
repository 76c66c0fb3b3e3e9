/*
 * Wraps an Android Dialog built from resend_dialog_layout, which has a confirm button, a cancel
 * button and a close icon. The constructor inflates the layout and caches the three buttons, then
 * makes close and cancel dismiss the dialog. Callers then set the content, texts, colours and a
 * confirm listener before calling show().
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWDialog {

    private Dialog dialog;

    private Context context;

    private TextView sureBtn;

    private TextView cancleBtn;

    private ImageView closeBtn;

    static {
        ReportUtil.addClassCallTime(1272383241);
    }

    public WWDialog(Context context) {
        this.context = context;
        initViews();
        // Must run after initViews(), because it attaches listeners to the buttons that
        // initViews() looks up.
        initDataAndListeners();
    }

    public void setContent(String content) {
        ((TextView) dialog.findViewById(R.id.wave_resend_content)).setText(content);
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.resend_dialog_layout);

        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
    }

    public void initDataAndListeners() {
        // A tap outside the dialog does not close it, so the close and cancel buttons are the
        // visible ways out.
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

    public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
        sureBtn.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the default dismiss listener on the cancel button, so the dialog stays open after a
     * cancel tap unless the new listener calls dismiss().
     */
    public void setOnCancleClickListener(View.OnClickListener onClickListener) {
        cancleBtn.setOnClickListener(onClickListener);
    }

    public void setOnConfirmText(String text) {
        sureBtn.setText(text);
    }

    public void setOnConfirmTextColor(String color) {
        // The string goes through Color.parseColor, for example "#FF6600"; a string it cannot read
        // throws IllegalArgumentException.
        sureBtn.setTextColor(Color.parseColor(color));
    }

    public void setOnConfirmBackgroundColor(String color) {
        sureBtn.setBackgroundColor(Color.parseColor(color));
    }
    
    /**
     * Hides the cancel button together with the wave_resend_line view, and as GONE neither keeps
     * its space.
     */
    public void dismissCancelbtn(){
        cancleBtn.setVisibility(View.GONE);
        dialog.findViewById(R.id.wave_resend_line).setVisibility(View.GONE);
    }

}
