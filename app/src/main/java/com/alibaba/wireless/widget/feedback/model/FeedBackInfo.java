/*
 * Turns a JSON array of group objects into a list of FeedBackGroup, one group per element and in
 * array order. It reports itself empty unless at least one group has both a key and a title.
 */
package com.alibaba.wireless.widget.feedback.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈标签的总类
 */
@Keep
public class FeedBackInfo {
    private static transient ISurgeon $surgeonFlag;

    public List<FeedBackGroup> groups;

    public static FeedBackInfo fromJson(JSONArray arr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (FeedBackInfo) surgeon.surgeon$dispatch("2", new Object[]{arr});
        }

        FeedBackInfo info = new FeedBackInfo();

        // For a null or empty array, groups stays null and isEmpty returns true.
        if (arr == null || arr.isEmpty()){
            return info;
        }

        info.groups = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            JSONObject object = arr.getJSONObject(i);
            FeedBackGroup group = FeedBackGroup.fromJson(object);
            // Empty groups are kept, so positions match the array; isEmpty is what filters them
            // out.
            info.groups.add(group);
        }

        return info;
    }

    public boolean isEmpty(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (groups == null || groups.isEmpty()){
            return true;
        }

        // This returns false at the first group with a key and a title. For example, groups
        // [empty, usable] gives false.
        for (FeedBackGroup group : groups){
            if (!group.isEmpty()){
                return false;
            }
        }
        return true;
    }
}
