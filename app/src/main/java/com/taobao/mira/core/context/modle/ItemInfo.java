/*
 * Public-field record for one product item; MiraContext looks items up by the itemId string, and
 * the category ids default to 0.
 */
package com.taobao.mira.core.context.modle;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ItemInfo {

    public String itemId;
    public String itemName;
    public String itemUrl;
    public String itemPic;
    public List<String> itemPicList;
    public long categoryId;
    public long levelOneCat;
    public String price;
    public String goodsIndex;
    public JSONObject skuInfo;

}
