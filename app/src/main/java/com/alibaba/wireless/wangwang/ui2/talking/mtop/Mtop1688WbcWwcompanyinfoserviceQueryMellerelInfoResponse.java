package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of queryMellerelInfo; data stays null until setData stores the parsed payload.
 */
public class Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponse extends BaseOutDo {

    private Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData data;

    public void setData(Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData data) {
        this.data = data;
    }

    @Override
    public Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData getData() {
        return this.data;
    }
}
