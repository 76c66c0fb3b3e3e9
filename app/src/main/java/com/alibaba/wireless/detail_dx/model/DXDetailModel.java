/*
 * Mutable holder for a detail page's URL, offer id and a fastjson JSONObject of H5 data, with
 * plain getters and setters. No field is checked or given a default, so each one stays null until
 * it is set.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.fastjson.JSONObject;

public class DXDetailModel {

    private String detailUrl;

    private String offerId;
    private JSONObject h5DataModel;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public JSONObject getH5DataModel() {
        return h5DataModel;
    }

    public void setH5DataModel(JSONObject h5DataModel) {
        this.h5DataModel = h5DataModel;
    }
}
