/*
 * Shows a conversation's bizType and conversation code in two labels inflated from
 * chat_debug_layout. Both constructors inflate and look up the labels, so setContent can be called
 * on any constructed instance.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

public class DebugView extends LinearLayout {

    TextView bizText;
    TextView cidText;
    private Context mContext;

    public DebugView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DebugView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        // Inflating with this as root attaches the layout's contents to this LinearLayout, which
        // lets the findViewById calls below resolve the labels.
        View.inflate(mContext, R.layout.chat_debug_layout, this);
        bizText = findViewById(R.id.biz_type);
        cidText = findViewById(R.id.conversation_code);
    }

    public void setContent(int bizType, String code) {
        // Each label is prefixed with its field name. For example, setContent(3, "abc") shows
        // "bizType:3" and "conversationCode:abc".
        bizText.setText("bizType:" + bizType);
        cidText.setText("conversationCode:" + code);
    }


}
