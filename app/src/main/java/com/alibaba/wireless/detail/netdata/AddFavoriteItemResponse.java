/*
 * Response wrapper for the add-favorite call, whose getData override returns the typed
 * AddFavoriteItemResponseData held in its own field.
 */
package com.alibaba.wireless.detail.netdata;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddFavoriteItemResponse extends BaseOutDo {
    private AddFavoriteItemResponseData data;
    @Override
    public AddFavoriteItemResponseData getData() {
        return data;
    }

    public void setData(AddFavoriteItemResponseData data) {
        this.data = data;
    }

}
