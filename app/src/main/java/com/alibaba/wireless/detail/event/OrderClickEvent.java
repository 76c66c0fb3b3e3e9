/*
 * Holds a Context and an isMenuModel flag in public fields, which the constructor assigns without
 * any checks.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

/**
 * 点击订购事件
 */

public class OrderClickEvent {
    public Context context;
    public boolean isMenuModel;

    public OrderClickEvent(Context context, boolean isMenuModel) {
        this.context = context;
        this.isMenuModel = isMenuModel;
    }
}
