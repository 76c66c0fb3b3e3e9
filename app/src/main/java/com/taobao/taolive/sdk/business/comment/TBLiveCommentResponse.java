/*
 * Holds the comment-list reply, exposing its payload through the data getter and setter.
 */
package com.taobao.taolive.sdk.business.comment;

import mtopsdk.mtop.domain.BaseOutDo;

public class TBLiveCommentResponse extends BaseOutDo {
    private TBLiveCommentResponseData data;

    public TBLiveCommentResponseData getData() {
        return data;
    }

    public void setData(TBLiveCommentResponseData data) {
        this.data = data;
    }

}
