/*
 * Response wrapper whose getData override returns the typed SendCardData payload, used by
 * RequestService.sendCard.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendCardResponse extends BaseOutDo {

    private SendCardData data;

    @Override
    public SendCardData getData() {
        return data;
    }

    public void setData(SendCardData data) {
        this.data = data;
    }
}
