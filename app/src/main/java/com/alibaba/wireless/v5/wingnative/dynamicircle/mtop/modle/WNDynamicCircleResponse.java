/*
 * Typed reply wrapper whose getData override narrows the payload to WNDynamicCircleInfo.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.mtop.modle;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNDynamicCircleResponse extends BaseOutDo {

    private WNDynamicCircleInfo data;

    @Override
    public WNDynamicCircleInfo getData() {
        return this.data;
    }

    public void setData(WNDynamicCircleInfo data) {
        this.data = data;
    }
}
