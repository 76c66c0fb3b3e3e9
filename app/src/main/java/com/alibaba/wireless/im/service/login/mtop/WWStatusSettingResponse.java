/*
 * MTOP response holder whose payload is typed as WWStatusSettingData through the getData override
 * and its setter.
 */
package com.alibaba.wireless.im.service.login.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWStatusSettingResponse extends BaseOutDo {

    private WWStatusSettingData data;

    @Override
    public WWStatusSettingData getData() {
        return data;
    }

    public void setData(WWStatusSettingData data) {
        this.data = data;
    }

}
