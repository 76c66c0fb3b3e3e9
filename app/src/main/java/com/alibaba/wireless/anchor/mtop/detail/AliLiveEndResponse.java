/*
 * Response wrapper that narrows getData to AliLiveEndData; setData and getData share one private
 * field, so getData returns null until it is set.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveEndResponse extends BaseOutDo {
    private AliLiveEndData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(AliLiveEndData data) {
        this.data = data;
    }

    @Override
    public AliLiveEndData getData() {
        return data;
    }
}
