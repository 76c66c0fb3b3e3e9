/*
 * Holds the tag-edit reply, whose data is a plain string; FavEdittagListener reads only the ret
 * codes.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import mtopsdk.mtop.domain.BaseOutDo;

public class FavoriteEdittagResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
