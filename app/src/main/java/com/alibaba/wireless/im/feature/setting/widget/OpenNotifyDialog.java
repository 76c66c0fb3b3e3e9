/*
 * Wraps a Dialog telling the user that system notification permission is off, with a button that
 * opens the app's system detail page. The constructor inflates the layout and installs default
 * handlers: confirm navigates and dismisses, close only dismisses, and touches outside never
 * cancel. Callers then adjust title, message and button text and call show.
 */
package com.alibaba.wireless.im.feature.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.NavUtil;

public class OpenNotifyDialog {
    private Dialog dialog;
    private Context context;
    private TextView titleView, sureBtn;
    private ImageView closeBtn;
    private FrameLayout secondLayout;

    public OpenNotifyDialog(Context context){
        this.context=context;
        initViews();
        initDataAndListeners();
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setContent(String channel){
        // Only the channel name varies; the prefix and the 16-character suffix are fixed, so the
        // message is always 21 characters plus the channel length.
        String content  = "如您要开启"+ channel +"通知提醒，需要先开启系统通知权限";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF4000"));
        // With a two-character channel the text is 23 characters: gray covers indices 0 to 15 and
        // orange covers 15 to 23, because the split is measured from the end.
        builder.setSpan(blackSpan, 0, content.length() - 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 高亮末尾的“开启系统通知权限”（8个字）
        builder.setSpan(blueSpan, content.length() - 8, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The view is looked up on each call, so this works at any time after construction, before
        // or after show.
        TextView tips = dialog.findViewById(R.id.wave_resend_content);
        tips.setText(builder);
    }


    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.guide_dialog_layout);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        secondLayout = (FrameLayout) dialog.findViewById(R.id.layout_second);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void initDataAndListeners(){
        dialog.setCanceledOnTouchOutside(false);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NavUtil opens the app's detail page, and the dialog is closed so it is not left
                // behind when the user returns.
                NavUtil.gotoAppDetailIntent(context);
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setRightButton(String title){
        sureBtn.setText(title);
    }

    /**
     * Replaces the default confirm handler entirely, so navigation and dismissal happen only if
     * the new listener does them itself.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener){
        sureBtn.setOnClickListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener){
        // Replaces the default close handler, which otherwise just dismisses.
        closeBtn.setOnClickListener(listener);
    }
}
