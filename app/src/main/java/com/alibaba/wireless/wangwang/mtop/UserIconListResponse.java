/*
 * Response wrapper whose typed payload is a UserIconListData, stored in one field and reached
 * through hook-aware getData and setData.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserIconListResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    public void setData(UserIconListData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Narrows the inherited getData to return UserIconListData, so callers need no cast to reach
     * the payload.
     */
    @Override
    public UserIconListData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UserIconListData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    private UserIconListData data;
}
