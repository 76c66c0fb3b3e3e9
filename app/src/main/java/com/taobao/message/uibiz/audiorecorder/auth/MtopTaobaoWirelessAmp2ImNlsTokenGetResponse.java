/*
 * Response wrapper for the token-fetch mtop call; getData overrides the BaseOutDo accessor so it
 * returns the concrete data type.
 */
package com.taobao.message.uibiz.audiorecorder.auth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWirelessAmp2ImNlsTokenGetResponse extends BaseOutDo {
    private MtopTaobaoWirelessAmp2ImNlsTokenGetResponseData data;

    @Override
    public MtopTaobaoWirelessAmp2ImNlsTokenGetResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoWirelessAmp2ImNlsTokenGetResponseData data) {
        this.data = data;
    }
}
