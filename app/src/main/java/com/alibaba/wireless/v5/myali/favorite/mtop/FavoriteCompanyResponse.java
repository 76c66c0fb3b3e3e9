/*
 * Converts the generic response model into FavoriteCompanyResponseData by a fastjson round trip:
 * serialize super.getModel() to JSON, then parse it into the typed class; null stays null.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public class FavoriteCompanyResponse extends MtopResponseData {

    @Override
    public Object getModel() {
        Object model = super.getModel();
        if (model == null) return null;
        String json = JSON.toJSONString(model);
        FavoriteCompanyResponseData data = JSON.parseObject(json, FavoriteCompanyResponseData.class);
        return data;
    }
}
