/*
 * Holds a Context and an offer id, both set together by the constructor and read through public
 * fields.
 */
package com.alibaba.wireless.detail_ng.event;

import android.content.Context;

public class ExpandDetailEvent {
    public ExpandDetailEvent(Context context, String offerId) {
        this.context = context;
        this.offerId = offerId;
    }

    public Context context;

    public String offerId;
}
