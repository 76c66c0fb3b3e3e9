package com.taobao.taolive.sdk.business.skin;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 皮肤更新
 *
 */
public class SkinUpdateResponse extends BaseOutDo {
    private SkinUpdateResponseData data;

    @Override
    public SkinUpdateResponseData getData() {
        return data;
    }

    public void setData(SkinUpdateResponseData data) {
        this.data = data;
    }
}
