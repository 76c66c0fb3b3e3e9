/*
 * Shows a centered popup with a close button and a text area whose content setNoticeContent fills
 * in.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class NoticePopupWindow extends BasePopupWindow {
    private TextView text;

    public NoticePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.live_pop_notice, null);

        ImageView close = (ImageView) contentView.findViewById(R.id.live_notice_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        text = (TextView) contentView.findViewById(R.id.live_notice_text);

        return contentView;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams localLayoutParams, boolean bPopFromRight) {
        localLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * text is assigned only in onCreateContentView, so this call must come after the content view
     * has been created, or text is still null.
     */
    public void setNoticeContent (String data) {
        text.setText(data);
    }
}
