/*
 * Builds a popup panel by inflating a layout into this frame, giving it a background, and filling
 * a TextView with the text passed in; null text shows as empty. The close button gets its click
 * handler from setOnCloseListener, which can be called any time after construction because
 * inflation happens in the constructor.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class DeliverPopUpBoard extends FrameLayout{

    private String mContentText;

    public DeliverPopUpBoard(Context context, String content) {
        super(context);

        if (content == null) {
            mContentText = "";
        } else {
            mContentText = content;
        }

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cbu_detail_popup_deliver, this);
        setBackgroundResource(R.drawable.trend_qa_board_bg);
        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText(mContentText);
    }



    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        findViewById(R.id.btn_board).setOnClickListener(onCloseListener);
    }

}
