package com.alibaba.wireless.launch.home.bar.tab;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Bottom-bar live tab (mark "livePage"): a plain tab of the bottom bar.
 */
public class LiveAlibabaTabView extends BaseTabViewV1 {

    public LiveAlibabaTabView(@NonNull Context context) {
        super(context);
    }
}
