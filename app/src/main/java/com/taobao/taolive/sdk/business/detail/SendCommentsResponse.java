/*
 * Holds the comment-posting reply as a SendComments object, read through the overridden getData.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.model.common.SendComments;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 发布评论
 *
 */
public class SendCommentsResponse extends BaseOutDo {
    private SendComments data;

    @Override
    public SendComments getData() {
        return data;
    }

    public void setData(SendComments data) {
        this.data = data;
    }
}
