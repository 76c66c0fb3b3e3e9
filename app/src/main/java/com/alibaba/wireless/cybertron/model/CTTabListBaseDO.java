/*
 * Holds a tab bar configuration, a list of tabs of type T plus bar-wide styling and placement
 * fields, and serves as ComponentData. Both equality and hashing go through the fastjson
 * serialization of the whole object hashed with MD5, so two lists are equal when their JSON
 * strings match.
 */
package com.alibaba.wireless.cybertron.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import util.digest.Md5Utils;

public class CTTabListBaseDO<T extends CTTabDO> implements ComponentData{
    private static transient ISurgeon $surgeonFlag;
    public List<T> tabs;//子类需要的泛型
    public boolean isShowBottomLine;
    public String bottomLineColor;
    public String tabTopColor;
    public String tabMode;
    public String tabGravity;
    public int bottomLineHeight;
    public int tabBarHeight;
    public String backgroundColor;
    public String backgroundImage;
    public String position;
    public String selectedType;
    public JSONObject staticPromotionConfig;
    public String pageId;

    @Override
    public boolean equals(Object obj) {
        // A taken-over call decides equality without serializing anything.
        if(InstrumentAPI.support($surgeonFlag,"1")){return(Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{this,obj});}
        // An instanceof test rather than an exact class check, so lists of different subclasses
        // can be equal when they serialize to the same JSON; anything else, null included, gives
        // false.
        if (obj instanceof CTTabListBaseDO) {
            // Serializes the full object, tabs included, on every call, so the cost grows with the
            // number of tabs.
            String md5Value1 = Md5Utils.md5Hex(JSON.toJSONString(this));
            String md5Value2 = Md5Utils.md5Hex(JSON.toJSONString(obj));

            // An empty digest on either side counts as not equal, even when both sides are empty.
            if(!TextUtils.isEmpty(md5Value1) && !TextUtils.isEmpty(md5Value2) && md5Value1.equals(md5Value2)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Follows the same JSON and MD5 path as equals so equal lists hash alike; changing any
        // serialized field changes the hash, so an instance should not be changed while it sits in
        // a hashed collection.
        String md5Value = Md5Utils.md5Hex(JSON.toJSONString(this));
        // A null digest maps to hash 0.
        return md5Value == null ? 0 : md5Value.hashCode();
    }

}
