// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.Goods (outside code, not in the tree):
// the goods of a goods card as the goods service fills it from the item detail: ids, title, picture, prices, sales,
// shop, tags and the detail's bonus, promotion, float view and rate keyword data.
package com.taobao.message.datasdk.ext.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {
    public JSONObject bonus;
    public String extraPrice;
    public JSONArray floatViewList;
    public String id;
    public String imageUrl;
    public boolean isExpired;
    public boolean isRequested;
    public boolean isUndetermined;
    public String itemId;
    public JSONArray keywords;
    public boolean lineThrough;
    public List<String> noWorryTags;
    public String pic_url;
    public String price;
    public JSONArray promotionItems;
    public String sellCount;
    public String shopName;
    public String title;
}
