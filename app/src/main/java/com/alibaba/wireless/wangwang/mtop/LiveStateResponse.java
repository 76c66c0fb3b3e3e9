/*
 * MTOP response carrying a LiveStateResponseData, which holds the LiveStateResult; it is null
 * until set.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveStateResponse extends BaseOutDo {
    private LiveStateResponseData data;

    public void setData(LiveStateResponseData data) {
        this.data = data;
    }

    public LiveStateResponseData getData() {
        return data;
    }
}
