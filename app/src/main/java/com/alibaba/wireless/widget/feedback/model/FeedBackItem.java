/*
 * Holds one feedback tag parsed from a JSON object: its source key, name, type and older type.
 * fromJson returns a new item even for null input. isEmpty treats an item without a name or type
 * as unusable.
 */
package com.alibaba.wireless.widget.feedback.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class FeedBackItem {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 反馈标签的来源key
     */
    public String sourceKey;

    /**
     * 反馈标签的名称
     */
    public String itemName;

    /**
     * 反馈标签的类型
     */
    public String itemType;

    /**
     * This field is read from "oldItemType" and has no check in isEmpty.
     */
    public String oldItemType;

    public static FeedBackItem fromJson(JSONObject child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (FeedBackItem) surgeon.surgeon$dispatch("2", new Object[]{child});
        }
        FeedBackItem item = new FeedBackItem();
        // For null or empty input, every field stays null, so isEmpty returns true.
        if (child == null || child.isEmpty()){
            return item;
        }
        item.itemName = child.getString("itemName");
        item.itemType = child.getString("itemType");
        item.oldItemType = child.getString("oldItemType");
        item.sourceKey = child.getString("sourceKey");

        return item;
    }

    public boolean isEmpty(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // sourceKey and oldItemType may be null while the item still counts as non-empty.
        if (TextUtils.isEmpty(itemName) || TextUtils.isEmpty(itemType)){
            return true;
        }
        return false;
    }
}
