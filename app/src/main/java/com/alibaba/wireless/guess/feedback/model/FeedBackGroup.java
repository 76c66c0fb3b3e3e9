/*
 * Builds one group of feedback options from a fastjson object and turns its "childrens" array into
 * FeedBackItem entries, keeping their order. FeedBackInfo.fromJson calls it once for each group,
 * and isEmpty treats a group as empty when it lacks a key or a title.
 */
package com.alibaba.wireless.guess.feedback.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FeedBackGroup {
    private static transient ISurgeon $surgeonFlag;
    public String key;
    public String title;
    public List<FeedBackItem> children;
    public String pic;
    public String spm;

    public static FeedBackGroup fromJson(JSONObject jsonObject) {
        // When the surgeon flag supports dispatch id "2", the whole parse is handed to it and its
        // result is returned instead.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FeedBackGroup) $surgeonFlag.surgeon$dispatch("2", new Object[]{jsonObject});
        }
        FeedBackGroup feedBackGroup = new FeedBackGroup();
        // A null or empty object yields a group with every field null, which isEmpty then reports
        // as empty.
        if (jsonObject != null && !jsonObject.isEmpty()) {
            feedBackGroup.key = jsonObject.getString("key");
            feedBackGroup.title = jsonObject.getString("title");
            feedBackGroup.pic = jsonObject.getString("pic");
            feedBackGroup.spm = jsonObject.getString("spm-cnt");
            JSONArray jsonArray = jsonObject.getJSONArray("childrens");
            // children stays null, not an empty list, when the array is missing or has no
            // elements.
            if (jsonArray != null && !jsonArray.isEmpty()) {
                feedBackGroup.children = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    // Each element goes through FeedBackItem.fromJson, which turns a null element
                    // into an item with all fields null, so the list keeps one entry per element.
                    feedBackGroup.children.add(FeedBackItem.fromJson(data));
                }
            }
        }
        return feedBackGroup;
    }

    public boolean isEmpty() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // pic, spm and children are not checked, so a group with a key and a title but no children
        // is not empty.
        return TextUtils.isEmpty(this.key) || TextUtils.isEmpty(this.title);
    }
}
