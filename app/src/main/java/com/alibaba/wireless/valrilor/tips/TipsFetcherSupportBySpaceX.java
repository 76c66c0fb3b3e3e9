/*
 * Keeps a map from URL scheme to TipModel. fetchData fills it from the remote config entry named
 * by getBizGroupKey and getDataKey, and getTipsModel fills it with built-in entries when it finds
 * the map empty. Subclasses can override the two key methods to read a different config entry.
 */
package com.alibaba.wireless.valrilor.tips;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;

public class TipsFetcherSupportBySpaceX implements ITipsFetcher {
    /**
     * The map is keyed by scheme and is never cleared, so fetched and default entries build up
     * across calls.
     */
    private HashMap<String, TipModel> tipsMap = new HashMap<>();

    @Override
    public void fetchData() {
        // A missing config or a missing tips_settings array returns early and leaves the map
        // unchanged.
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(getBizGroupKey(), getDataKey(), null);
        if (config == null || config.getJSONArray("tips_settings") == null) {
            return;
        }
        String stringData = config.getJSONArray("tips_settings").toJSONString();
        // Serialising the array and parsing it again maps each element onto TipModel fields.
        List<TipModel> datas = JSONArray.parseArray(stringData, TipModel.class);
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        // When two elements share a scheme, the later one replaces the earlier.
        for (TipModel tipModel : datas) {
            tipsMap.put(tipModel.scheme, tipModel);
        }
    }

    @Override
    public HashMap<String, TipModel> getTipsModel() {
        // Defaults are added only when nothing is stored yet, for example before fetchData runs or
        // after it found no tips. The returned map is the live field, so changes a caller makes
        // show up in later calls.
        if (tipsMap.isEmpty()) {
            addDefaultTipsModel();
        }
        return tipsMap;
    }

    private void addDefaultTipsModel() {
        addSimpleTipModelEntry("snssdk143://", "返回头条");
        addSimpleTipModelEntry("snssdk35://", "返回头条");
        addSimpleTipModelEntry("snssdk32://", "返回西瓜");
        addSimpleTipModelEntry("snssdk1128://", "返回抖音");
        addSimpleTipModelEntry("snssdk2329://", "返回抖音");
        addSimpleTipModelEntry("snssdk1112://", "返回火山");
        addSimpleTipModelEntry("kwai://action/bringToFront", "返回快手");
        addSimpleTipModelEntry("hwpps://", "返回华为");
        addSimpleTipModelEntry("baiduboxapp://", "返回百度");
        // This is the only default entry with an image URL; all the others carry text only.
        addIconTipModelEntry("xhsdiscover://callback", "返回", "https://fe-video-qc.xhscdn.com/fe-platform/d57a68f6d9c77b008461b8ad191ce67655105fc9.png");
    }

    private void addSimpleTipModelEntry(String schema, String text) {
        tipsMap.put(schema, TipModel.newModel(schema, text));
    }

    private void addIconTipModelEntry(String schema, String text, String imageUrl) {
        tipsMap.put(schema, TipModel.newModel(schema, text, imageUrl));
    }

    protected String getBizGroupKey() {
        return "flow_gateway";
    }

    protected String getDataKey() {
        return "flow_gateway_tips";
    }
}
