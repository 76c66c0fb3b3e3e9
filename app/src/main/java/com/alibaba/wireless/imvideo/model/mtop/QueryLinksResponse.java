/*
 * Wraps the links query payload as an mtop response; getData overrides BaseOutDo's accessor and
 * returns it as QueryLinksResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * 直播间-工作室查询实体
 *
 */
public class QueryLinksResponse extends BaseOutDo {

    private QueryLinksResponseData data;

    @Override
    public QueryLinksResponseData getData() {
        return data;
    }

    public void setData(QueryLinksResponseData data) {
        this.data = data;
    }
}
