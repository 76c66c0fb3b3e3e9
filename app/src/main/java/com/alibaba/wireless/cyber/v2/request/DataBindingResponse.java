/*
 * Response wrapper whose getData returns the raw JSON object stored by setData, or null before any
 * set.
 */
package com.alibaba.wireless.cyber.v2.request;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class DataBindingResponse extends BaseOutDo {
    private JSONObject data = null;

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }
}
