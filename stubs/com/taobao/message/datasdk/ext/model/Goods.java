// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.Goods (outside code, not in the tree):
// only the members that the app's files use, with the types that they read and write.
package com.taobao.message.datasdk.ext.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Goods {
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
