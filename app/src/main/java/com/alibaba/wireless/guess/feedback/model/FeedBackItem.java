/*
 * Maps one fastjson object to a feedback option that holds a name, a type, a previous type and a
 * source key. It is the leaf that FeedBackGroup.fromJson builds for each child.
 */
package com.alibaba.wireless.guess.feedback.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class FeedBackItem {
    private static transient ISurgeon $surgeonFlag;
    public String itemName;
    public String itemType;
    public String oldItemType;
    public String sourceKey;

    public static FeedBackItem fromJson(JSONObject jsonObject) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FeedBackItem) $surgeonFlag.surgeon$dispatch("2", new Object[]{jsonObject});
        }
        FeedBackItem feedBackItem = new FeedBackItem();
        // A null or empty object leaves all four fields null, so isEmpty returns true.
        if (jsonObject != null && !jsonObject.isEmpty()) {
            feedBackItem.itemName = jsonObject.getString("itemName");
            feedBackItem.itemType = jsonObject.getString("itemType");
            feedBackItem.oldItemType = jsonObject.getString("oldItemType");
            feedBackItem.sourceKey = jsonObject.getString("sourceKey");
        }
        return feedBackItem;
    }

    public boolean isEmpty() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Only itemName and itemType decide emptiness; a missing oldItemType or sourceKey still
        // leaves the item non-empty.
        return TextUtils.isEmpty(this.itemName) || TextUtils.isEmpty(this.itemType);
    }
}
