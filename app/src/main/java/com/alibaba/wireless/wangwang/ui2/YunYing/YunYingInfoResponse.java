/*
 * Wraps an MTOP response whose payload is decoded into a YunYingInfoModel, returned by the
 * overridden getData.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.BaseOutDo;

public class YunYingInfoResponse extends BaseOutDo {

    private YunYingInfoModel data;

    @Override
    public YunYingInfoModel getData() {
        return data;
    }
    public void setData(YunYingInfoModel data) {
        this.data = data;
    }


}
