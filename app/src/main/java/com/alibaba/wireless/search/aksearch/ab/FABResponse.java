/*
 * Response wrapper for an mtop call whose payload is kept as a raw fastjson object and returned by
 * getData.
 */
package com.alibaba.wireless.search.aksearch.ab;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class FABResponse extends BaseOutDo {

    private JSONObject data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

}
