/*
 * Parses a fastjson array into FeedBackGroup objects, one for each element and in order. The whole
 * set counts as empty unless at least one group has both a key and a title.
 */
package com.alibaba.wireless.guess.feedback.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FeedBackInfo {
    private static transient ISurgeon $surgeonFlag;

    public List<FeedBackGroup> groups;

    public static FeedBackInfo fromJson(JSONArray jsonArray) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FeedBackInfo) $surgeonFlag.surgeon$dispatch("2", new Object[]{jsonArray});
        }
        FeedBackInfo feedBackInfo = new FeedBackInfo();
        // For null or empty input, groups stays null rather than an empty list.
        if (jsonArray != null && !jsonArray.isEmpty()) {
            feedBackInfo.groups = new ArrayList<>();

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                feedBackInfo.groups.add(FeedBackGroup.fromJson(data));
            }
        }
        return feedBackInfo;
    }

    public boolean isEmpty() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Returns false at the first non-empty group. Null or empty groups, or groups that are all
        // empty, give true. Example: with groups [key but no title, key and title], false is
        // returned at the second group.
        if (groups != null && !groups.isEmpty()) {
            for (FeedBackGroup group : groups) {
                if (!group.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
}
