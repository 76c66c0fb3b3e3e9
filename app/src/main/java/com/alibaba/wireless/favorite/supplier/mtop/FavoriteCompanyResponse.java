/*
 * Turns the generic MTOP response model into a FavoriteCompanyResponseData by serializing it to
 * JSON and parsing it back as that type.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public class FavoriteCompanyResponse extends MtopResponseData {

    @Override
    public Object getModel() {
        Object model = super.getModel();
        if (model == null) {
            return null;
        }
        // The JSON round trip converts whatever the base model holds into the typed class.
        FavoriteCompanyResponseData data = JSON.parseObject(JSON.toJSONString(model), FavoriteCompanyResponseData.class);
        return data;
    }

}
