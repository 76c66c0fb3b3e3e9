/*
 * Mtop response for the seller-link query; the payload is carried in one data field, exposed
 * through a getter and a setter.
 */
package com.alibaba.wireless.im.page.yanxuan.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySellerLinkResponse extends BaseOutDo {
    private QuerySellerLinkData data ;

    public QuerySellerLinkData getData() {
        return data;
    }

    public void setData(QuerySellerLinkData data) {
        this.data = data;
    }
}
