/*
 * Wraps the pick-message MTOP output, keeping the typed payload that setData stores.
 */
package com.alibaba.wireless.wangwang.service2.pick;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetPickMessageResponseV2 extends BaseOutDo {

    private GetPickMessageResponseDataV2 data;

    public void setData(GetPickMessageResponseDataV2 data) {
        this.data = data;
    }

    /**
     * Overrides the base getData with the typed payload, which stays null until setData runs.
     */
    @Override
    public GetPickMessageResponseDataV2 getData() {
        return data;
    }

}
