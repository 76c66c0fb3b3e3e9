package com.alibaba.wireless.launch.home.bar.tab;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Bottom-bar industry tab (mark "industry"): a plain tab of the bottom bar.
 */
public class MroAlibabaTabView extends BaseTabViewV1 {

    public MroAlibabaTabView(@NonNull Context context) {
        super(context);
    }
}
