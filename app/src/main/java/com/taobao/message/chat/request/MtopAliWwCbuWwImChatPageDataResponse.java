/*
 * Response envelope for RequestService.requestBottomBar, whose getData override narrows
 * BaseOutDo's result to the parsed Protocol payload.
 */
package com.taobao.message.chat.request;

import com.alibaba.wireless.cyber.v2.model.Protocol;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwCbuWwImChatPageDataResponse extends BaseOutDo {
    private Protocol data;

    @Override
    public Protocol getData() {
        return data;
    }

    public void setData(Protocol data) {
        this.data = data;
    }
}
