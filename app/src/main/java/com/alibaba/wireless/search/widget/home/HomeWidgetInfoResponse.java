package com.alibaba.wireless.search.widget.home;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the home widget request: its data object, which holds the "hotKeywords" array.
 */
public class HomeWidgetInfoResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
