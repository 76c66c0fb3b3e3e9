/*
 * A YellowBar whose needShow always returns true, so bindData always sends its request and may
 * show the bar.
 */
package com.alibaba.wireless.im.ui.widget;

import android.content.Context;

import androidx.annotation.NonNull;

public class AlertYellowBar extends YellowBar{
    public AlertYellowBar(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean needShow() {
        return true;
    }
}
