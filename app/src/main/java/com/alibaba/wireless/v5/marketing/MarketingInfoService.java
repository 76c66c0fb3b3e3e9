/*
 * Keeps the list of marketing activities that MarketingTriggerService reads. The lazily created
 * singleton loads the list from the preferences key marketing_activity_info when it is built.
 * parseMarketingInfo replaces the in-memory list and writes the same JSON back under that key, so
 * the next instance starts from it. getActivityInfo hands out the list it holds, which is null
 * when nothing was cached.
 */
package com.alibaba.wireless.v5.marketing;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;

import java.util.List;

/**
 * 活动信息服务
 * 负责获取活动信息
 * 供MarketingTriggerService使用
 */
public class MarketingInfoService {
    private static transient ISurgeon $surgeonFlag;
    private static MarketingInfoService instance;

    public static MarketingInfoService instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MarketingInfoService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Built on the first call and reused by later calls, so the cache is read when this object
        // is built.
        if (instance == null) {
            instance = new MarketingInfoService();
        }
        return instance;
    }

    private MarketingInfoService() {
        this.mActivityInfoList = getInfoFromCache();
    }

    /**
     * Null until a non-empty cache or parsed JSON sets it, so callers must handle null.
     */
    private List<ActivityInfo> mActivityInfoList;

    private void parseMarketingInfo(String jsonData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, jsonData});
            return;
        }
        // The raw JSON is stored rather than the parsed list, and the constructor parses it again
        // on the next start.
        mActivityInfoList = JSONArray.parseArray(jsonData, ActivityInfo.class);
        CommonPreferences.getInstance(AppUtil.getApplication()).setString("marketing_activity_info", jsonData);
    }

    /**
     * 从缓存中获取营销所有信息
     */
    private List<ActivityInfo> getInfoFromCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        List<ActivityInfo> list = null;
        String cacheData = CommonPreferences.getInstance(AppUtil.getApplication()).getString("marketing_activity_info");
        // An empty or missing cache yields null rather than an empty list.
        if (TextUtils.isEmpty(cacheData)) {
            return null;
        }
        list = JSONArray.parseArray(cacheData, ActivityInfo.class);
        return list;
    }

    public void updateInfoFromDiamond() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
    }

    public List<ActivityInfo> getActivityInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mActivityInfoList;
    }
}
