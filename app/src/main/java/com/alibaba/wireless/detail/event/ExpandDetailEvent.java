/*
 * Holds a Context and an offer id in public fields, which the constructor assigns as given.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

/**
 * 详情展开事件
 */

public class ExpandDetailEvent {
    public Context context;
    public String offerId;

    public ExpandDetailEvent(Context context, String offerId) {
        this.context = context;
        this.offerId = offerId;
    }
}
