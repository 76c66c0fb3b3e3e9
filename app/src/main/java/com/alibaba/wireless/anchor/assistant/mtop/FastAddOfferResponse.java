/*
 * Response wrapper for the fast-add-offer mtop request, exposing its FastAddOfferData payload
 * through the overridden getData.
 */
package com.alibaba.wireless.anchor.assistant.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class FastAddOfferResponse extends BaseOutDo {

    private FastAddOfferData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(FastAddOfferData data) {
        this.data = data;
    }

    @Override
    public FastAddOfferData getData() {
        return data;
    }
}
