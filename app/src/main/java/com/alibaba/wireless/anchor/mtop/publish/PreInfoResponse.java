package com.alibaba.wireless.anchor.mtop.publish;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the preview list; getData narrows the type to PreInfoData.
 */
public class PreInfoResponse extends BaseOutDo {

    private PreInfoData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public PreInfoData getData() {
        return data;
    }

    public void setData(PreInfoData data) {
        this.data = data;
    }
}
