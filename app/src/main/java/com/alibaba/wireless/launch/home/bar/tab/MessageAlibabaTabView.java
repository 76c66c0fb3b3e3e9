package com.alibaba.wireless.launch.home.bar.tab;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;

/**
 * Bottom-bar message tab (mark "message"). It carries the view id by which the bar's animations find it.
 */
public class MessageAlibabaTabView extends BaseTabViewV1 {

    public MessageAlibabaTabView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void init(boolean primaryFlag, boolean secondaryFlag) {
        super.init(primaryFlag, secondaryFlag);
        setId(R.id.bottom_bar_msg_tab_view);
    }
}
