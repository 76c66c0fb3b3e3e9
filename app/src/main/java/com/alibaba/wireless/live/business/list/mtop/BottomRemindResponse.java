/*
 * Typed response for the bottom reminder call; the overridden getData returns the BottomRemindData
 * payload held here.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class BottomRemindResponse extends BaseOutDo {
    private BottomRemindData data;

    /**
     * Stores the payload as given, null included.
     */
    public void setData(BottomRemindData data) {
        this.data = data;
    }

    @Override
    public BottomRemindData getData() {
        return data;
    }
}
