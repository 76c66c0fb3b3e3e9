/*
 * Response object for an MTOP call that extends BaseOutDo and carries its data payload as an
 * unparsed string.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.BaseOutDo;

public class FavoriteEdittagResponse extends BaseOutDo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
