/*
 * Holds a single public Context, set by the constructor, as the event's only data.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

public class OfferDetailPageRefreshEvent {
    public Context context;

    public OfferDetailPageRefreshEvent(Context context) {
        this.context = context;
    }
}
