/*
 * Response wrapper for the MTOP call, extending BaseOutDo and holding a
 * ZhaoShangJiImageResponseData whose result list carries the returned items.
 */
package com.alibaba.wireless.launch.ma.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * @desc 招商机--以图搜图 MTOP响应
 */

public class ZhaoShangJiImageResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private ZhaoShangJiImageResponseData data;

    public void setData(ZhaoShangJiImageResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides BaseOutDo's getData with the narrower ZhaoShangJiImageResponseData return type;
     * surgeon key "1" serves reads and key "2" serves setData.
     */
    @Override
    public ZhaoShangJiImageResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ZhaoShangJiImageResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

}
