/*
 * Event object that carries the clicked View to whoever receives it.
 */
package com.alibaba.wireless.guess.event;

import android.view.View;

/**
 * 猜你喜欢data组件item按钮点击事件
 */

public class OfferMoreClickEvent {
    public View clickView;

    public OfferMoreClickEvent(View view) {
        this.clickView = view;
    }
}
