/*
 * An MTOP response wrapper whose payload is a MireVo, returned by a covariant getData override.
 */
package com.alibaba.wireless.offersupply.mirevo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MireVoResponse extends BaseOutDo{

    public MireVo data;

    public void setData(MireVo data) {
        this.data = data;
    }

    @Override
    public MireVo getData() {
        return data;
    }
}
