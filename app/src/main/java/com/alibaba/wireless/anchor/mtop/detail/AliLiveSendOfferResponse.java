/*
 * Response wrapper that narrows getData to AliLiveSendOfferData; setData and getData share one
 * private field, so getData returns null until it is set.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveSendOfferResponse extends BaseOutDo {
    private AliLiveSendOfferData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(AliLiveSendOfferData data) {
        this.data = data;
    }

    @Override
    public AliLiveSendOfferData getData() {
        return data;
    }
}
