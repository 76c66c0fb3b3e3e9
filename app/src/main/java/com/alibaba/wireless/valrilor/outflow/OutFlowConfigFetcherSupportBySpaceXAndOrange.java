/*
 * Builds a scheme-keyed map of out-flow whitelist entries from two remote config sources. The
 * constructor registers an Orange listener that caches the namespace's custom config string
 * whenever that namespace updates. getOutFlowConfig parses the cached JSON array first and then
 * the SpaceX out_flow_settings array into the same map, so a SpaceX entry replaces an Orange entry
 * with the same scheme. The map is one field reused across calls and is never cleared, so entries
 * from earlier calls remain. fetchData does nothing.
 */
package com.alibaba.wireless.valrilor.outflow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutFlowConfigFetcherSupportBySpaceXAndOrange implements IOutFlowConfigFetcher {
    private static final String DEFAULT_GROUP_KEY = "flow_gateway";
    private static final String DEFAULT_DATA_KEY = "flow_gateway_outflow_white_list";
    private static final String ORANGE_NAME_SPACE = "android_traffic_white_list";

    /**
     * Null until the first Orange update for this namespace arrives; written from the listener
     * callback and read in getOutFlowConfig.
     */
    private String orangeConfigStr;
    private HashMap<String, OutFlowModel> outFlowMap;

    public OutFlowConfigFetcherSupportBySpaceXAndOrange() {
        outFlowMap = new HashMap<>();
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> values) {

                if (ORANGE_NAME_SPACE.equals(groupName)) {
                    try {
                        // If the read throws, the trace is printed and the previously cached
                        // string stays in place.
                        orangeConfigStr = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_SPACE, "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }


        }, true);
    }

    @Override
    public HashMap<String, OutFlowModel> getOutFlowConfig() {
        // The cached string is parsed again on every call, even when it has not changed.
        if (TextUtils.isEmpty(orangeConfigStr) == false) {
            List<OutFlowModel> arrays = JSONArray.parseArray(orangeConfigStr, OutFlowModel.class);
            for (OutFlowModel model : arrays
            ) {
                // When schemes repeat, the later entry wins, e.g. two entries with scheme "x"
                // leave only the second in the map.
                outFlowMap.put(model.scheme,model);
            }
        }
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(getBizGroupKey(),
                getDataKey(), null);
        // Missing SpaceX data returns the Orange entries plus anything left over from earlier
        // calls.
        if (jsonObject == null) {
            return outFlowMap;
        }
        JSONArray outFlowSettings = jsonObject.getJSONArray("out_flow_settings");
        if (outFlowSettings == null) {
            return outFlowMap;
        }

        List<OutFlowModel> models = JSONArray.parseArray(outFlowSettings.toJSONString(), OutFlowModel.class);

        for (OutFlowModel outFlowModel : models) {
            outFlowMap.put(outFlowModel.scheme, outFlowModel);
        }
        return outFlowMap;
    }

    /**
     * 数据在 getOutFlowConfig 中按需读取，此处无需预取
     */
    @Override
    public void fetchData() {
    }

    /**
     * Subclasses can override this and getDataKey to read a different SpaceX group or item.
     */
    protected String getBizGroupKey() {
        return DEFAULT_GROUP_KEY;
    }

    protected String getDataKey() {
        return DEFAULT_DATA_KEY;
    }

}
