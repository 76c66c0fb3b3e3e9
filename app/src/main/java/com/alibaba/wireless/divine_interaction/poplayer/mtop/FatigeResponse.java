/*
 * Typed mtop response wrapper whose overridden getData hands listeners the fatigue payload as
 * FatigeResponseData.
 */
package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FatigeResponse extends BaseOutDo {

    private FatigeResponseData data;

    @Override
    public FatigeResponseData getData() {
        return data;
    }

    public void setData(FatigeResponseData data) {
        this.data = data;
    }

}
