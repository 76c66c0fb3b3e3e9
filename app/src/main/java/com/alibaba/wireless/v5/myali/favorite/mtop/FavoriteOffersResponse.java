/*
 * Converts the generic model from MtopResponseData into FavoriteOffersResponseData by writing it
 * to JSON and parsing it back with fastjson; a null model stays null, and each call builds a new
 * object.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public class FavoriteOffersResponse extends MtopResponseData {
    @Override
    public Object getModel() {
        Object data = super.getModel();
        if (null == data) {
            return null;
        }
        String json = JSON.toJSONString(data);
        return JSON.parseObject(json, FavoriteOffersResponseData.class);
    }
}
