/*
 * Wraps the user info query payload as an mtop response; getData overrides BaseOutDo's accessor
 * with QueryUserInfoResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryUserInfoResponse extends BaseOutDo {

    private QueryUserInfoResponseData data;


    @Override
    public QueryUserInfoResponseData getData() {
        return data;
    }

    public void setData(QueryUserInfoResponseData data) {
        this.data = data;
    }
}
