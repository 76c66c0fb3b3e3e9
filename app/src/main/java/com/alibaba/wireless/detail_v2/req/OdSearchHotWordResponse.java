/*
 * Wraps an MTOP response whose payload stays an untyped fastjson JSONObject, returned unchanged by
 * getData and replaced by setData.
 */
package com.alibaba.wireless.detail_v2.req;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class OdSearchHotWordResponse extends BaseOutDo {

    public JSONObject data;


    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
