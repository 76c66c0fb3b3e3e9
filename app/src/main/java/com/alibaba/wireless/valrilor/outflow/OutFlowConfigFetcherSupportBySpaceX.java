/*
 * Builds a map from scheme to OutFlowModel out of SpaceX config. getOutFlowConfig reads the JSON
 * under the group and data keys and parses its "out_flow_settings" array into models. It stores
 * each model by its scheme. fetchData does nothing, so the config is read again on every
 * getOutFlowConfig call.
 */
package com.alibaba.wireless.valrilor.outflow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.HashMap;
import java.util.List;

public class OutFlowConfigFetcherSupportBySpaceX implements IOutFlowConfigFetcher {
    private static final String DEFAULT_GROUP_KEY = "flow_gateway";
    private static final String DEFAULT_DATA_KEY = "flow_gateway_outflow_white_list";
    /**
     * Kept across calls: entries are added but never removed, and a repeated scheme overwrites the
     * earlier model.
     */
    private HashMap<String, OutFlowModel> outFlowMap = new HashMap<>();

    @Override
    public void fetchData() {

    }

    @Override
    public HashMap<String, OutFlowModel> getOutFlowConfig() {
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().
                getData(getBizGroupKey(), getDataKey(), null);
        // When the config or its array is missing, the map is returned as it stands, which may
        // still hold entries from earlier calls.
        if (jsonObject == null) {
            return outFlowMap;
        }
        JSONArray array = jsonObject.getJSONArray("out_flow_settings");
        if (array == null) {
            return outFlowMap;
        }
        List<OutFlowModel> outFlowModelList = JSONArray.parseArray(array.toJSONString(), OutFlowModel.class);
        for (OutFlowModel outFlowModel: outFlowModelList) {
            outFlowMap.put(outFlowModel.scheme, outFlowModel);
        }
        return outFlowMap;
    }

    /**
     * Protected so a subclass can read another group or data key.
     */
    protected String getBizGroupKey() {
        return DEFAULT_GROUP_KEY;
    }

    protected String getDataKey() {
        return DEFAULT_DATA_KEY;
    }
}
