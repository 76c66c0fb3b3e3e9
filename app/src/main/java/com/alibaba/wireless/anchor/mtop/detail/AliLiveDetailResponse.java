/*
 * Response wrapper whose getData override narrows the base return type to AliLiveAnchorDetailData,
 * so callers read anchor fields without a cast; setData writes the same private field that getData
 * returns.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveDetailResponse extends BaseOutDo {
    private AliLiveAnchorDetailData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(AliLiveAnchorDetailData data) {
        this.data = data;
    }

    @Override
    public AliLiveAnchorDetailData getData() {
        return data;
    }
}
