/*
 * Builds an item from a category JSON object; entityName and id fall back to an empty string when
 * absent, while the icon and selected URLs stay null when missing.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import com.alibaba.fastjson.JSONObject;

public class TradeItemModel {

    public String name;

    public String id;

    public String norUrl;

    public String selUrl;


    public static TradeItemModel convert2Model(JSONObject jsonObject) {
        TradeItemModel tradeItemModel = new TradeItemModel();
        if (jsonObject.get("entityName") != null) {
            tradeItemModel.name = (String) jsonObject.get("entityName");
        } else {
            tradeItemModel.name = "";
        }
        tradeItemModel.id = jsonObject.getString("id");
        if (tradeItemModel.id == null) {
            tradeItemModel.id = "";
        }
        // Without extraInfo the customIconUrl lookup is skipped and norUrl stays null.
        JSONObject extra = jsonObject.getJSONObject("extraInfo");
        if (extra != null) {
            tradeItemModel.norUrl = extra.getString("customIconUrl");
        }
        tradeItemModel.selUrl = jsonObject.getString("url");

        return tradeItemModel;
    }

}
