/*
 * Holds an mtop reply body as a raw JSON object and returns it from getData.
 */
package com.alibaba.wireless.pick.action;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class PickActionResponse extends BaseOutDo {
    public JSONObject data;

    @Override
    public Object getData() {
        return data;
    }
}
