/*
 * Parses one feedback tag group from a fastjson object and decides whether the group can be used.
 * fromJson copies the group's string fields, then passes each entry of the "childrens" array to
 * FeedBackItem.fromJson. It returns a new object even for null or empty input. isEmpty is the
 * check that FeedBackInfo applies to every group.
 */
package com.alibaba.wireless.widget.feedback.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈标签组类
 */
@Keep
public class FeedBackGroup {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, the call goes to
     * surgeon$dispatch and that method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    //反馈标签组的key
    public String key;

    //反馈标签组标题
    public String title;

    //反馈标签组图片
    public String pic;

    //反馈标签组spm
    public String spm;

    //反馈标签组类型
    public String filterType;

    //标签组内的标签集合
    public List<FeedBackItem> children;


    /**
     * Only key and title are checked, so a group whose children list is null still counts as
     * non-empty.
     */
    public boolean isEmpty(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(title)){
            return true;
        }
        return false;
    }

    public static FeedBackGroup fromJson(JSONObject object){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (FeedBackGroup) surgeon.surgeon$dispatch("2", new Object[]{object});
        }
        FeedBackGroup group = new FeedBackGroup();
        // For null or empty input, every field stays null, so isEmpty returns true.
        if (object == null || object.isEmpty()){
            return group;
        }
        group.key = object.getString("key");
        group.title = object.getString("title");
        group.pic = object.getString("pic");
        // The spm value comes from the "spm-cnt" key, not from "spm".
        group.spm = object.getString("spm-cnt");
        group.filterType = object.getString("filterType");

        JSONArray children = object.getJSONArray("childrens");
        // children stays null, not an empty list, when the array is missing or empty.
        if (children == null || children.isEmpty()){
            return group;
        }

        group.children = new ArrayList<>();
        for (int i = 0; i < children.size(); i++){
            JSONObject child = children.getJSONObject(i);
            FeedBackItem item = FeedBackItem.fromJson(child);
            // Items are added even when they are empty, so the list is as long as the array.
            group.children.add(item);
        }

        return group;
    }
}
