/*
 * Typed response for cancelling a live reminder; getData returns the LiveUnRemindData payload held
 * here.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveUnRemindResponse extends BaseOutDo {
    private LiveUnRemindData data;

    public void setData(LiveUnRemindData data) {
        this.data = data;
    }

    @Override
    public LiveUnRemindData getData() {
        return data;
    }
}
