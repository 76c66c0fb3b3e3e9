/*
 * Groups items by index in a lazily created TreeMap, so they iterate in ascending index order and
 * a repeated index replaces the earlier item.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import com.alibaba.fastjson.JSONObject;

import java.util.TreeMap;

public class TradeGroupModel {

    public String imgUrl;

    public TreeMap<Integer, TradeItemModel> data;

    public void addItem(int index, JSONObject jsonObject) {
        if (data == null) {
            data = new TreeMap<>();
        }
        data.put(index, TradeItemModel.convert2Model(jsonObject));
    }

}
