/*
 * Activity that only sets R.layout.activity_chat_out as its content after the WWBaseActivity
 * setup, with no logic of its own.
 */
package com.alibaba.wireless.im.ui.intercept;

import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;

/**
 * 外链提示界面
 */
public class ChatOutLinkIntetceptActivity extends WWBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_out);
    }
}
