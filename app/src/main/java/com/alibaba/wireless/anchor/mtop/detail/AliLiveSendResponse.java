/*
 * Response wrapper that narrows getData to AliLiveSendData; setData and getData share one private
 * field, so getData returns null until it is set.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveSendResponse extends BaseOutDo {
    private AliLiveSendData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(AliLiveSendData data) {
        this.data = data;
    }

    @Override
    public AliLiveSendData getData() {
        return data;
    }
}
