/*
 * Reads the out-flow scene whitelist from SpaceX on each call to getOutFlowConfig and parses its
 * url array into SceneModel objects. The returned list is one shared field. A successful read
 * replaces its contents. Missing data or a missing url array returns the previous contents
 * unchanged, which is an empty list before the first successful read. fetchData does nothing.
 */
package com.alibaba.wireless.valrilor.outflow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class OutFlowSceneFetcherSupportBySpaceX implements IOutFlowSceneFetcher {
    private static final String DEFAULT_GROUP_KEY = "flow_gateway";
    private static final String DEFAULT_DATA_KEY = "flow_gateway_out_scene_white_list";

    /**
     * Every call returns this same instance, so a later call changes a list a caller already
     * holds.
     */
    private ArrayList<SceneModel> sceneList;

    public OutFlowSceneFetcherSupportBySpaceX() {
        sceneList = new ArrayList<SceneModel>();
    }

    @Override
    public ArrayList<SceneModel> getOutFlowConfig() {

        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(getBizGroupKey(),
                getDataKey(), null);

        if (jsonObject == null) {
            return sceneList;
        }
        JSONArray outFlowSettings = jsonObject.getJSONArray("url");
        if (outFlowSettings == null) {
            return sceneList;
        }
        List<SceneModel> models = JSONArray.parseArray(outFlowSettings.toJSONString(), SceneModel.class);
        // Clearing before adding replaces the contents, unlike the config fetcher's scheme map,
        // which only accumulates entries.
        sceneList.clear();
        sceneList.addAll(models);

        return sceneList;
    }

    /**
     * 数据在 getOutFlowConfig 中按需读取，此处无需预取
     */
    @Override
    public void fetchData() {
    }

    protected String getBizGroupKey() {
        return DEFAULT_GROUP_KEY;
    }

    protected String getDataKey() {
        return DEFAULT_DATA_KEY;
    }
}
