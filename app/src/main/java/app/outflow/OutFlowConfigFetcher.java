/*
 * Collects out-flow models keyed by scheme from two sources: a JSON string that a remote config
 * listener keeps current, and an "out_flow_settings" array from a data service. getOutFlowConfig
 * parses both into the same map on each call. The service entries are put second, so they replace
 * any earlier entry with the same scheme. Entries stay in the map across calls, and the map itself
 * is returned.
 */
package app.outflow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.valrilor.outflow.IOutFlowConfigFetcher;
import com.alibaba.wireless.valrilor.outflow.OutFlowModel;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OutFlowConfigFetcher implements IOutFlowConfigFetcher {
    /**
     * Never cleared, so a scheme seen once stays in the map even after it leaves both sources.
     */
    public final HashMap<String,OutFlowModel> modelsByScheme = new HashMap<>();

    /**
     * Holds null until the first update for the namespace arrives, and getOutFlowConfig skips this
     * source until then.
     */
    public String whiteListJson;
    public OutFlowConfigFetcher() {
        OrangeConfig.getInstance().registerListener( new String[]{"android_traffic_white_list"},
                new OConfigListener() {

                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> modifiedCfgs) {

                        if ("android_traffic_white_list".equals(namespace)) {
                            try {
                                // Errors while reading the config are printed and leave the
                                // previous string in place.
                                whiteListJson = OrangeConfig.getInstance().getCustomConfig("android_traffic_white_list","");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, true);
    }

    @Override
    public void fetchData() {
    }

    @Override
    public HashMap<String, OutFlowModel> getOutFlowConfig() {
        if (!TextUtils.isEmpty(whiteListJson)) {
            // The string is parsed again on every call, not once when it changes.
            List<OutFlowModel> models = JSON.parseArray(whiteListJson,OutFlowModel.class);
            for (OutFlowModel model : models) {
                modelsByScheme.put(model.scheme,model);
            }
        }

        // Read synchronously on each call. A missing result or array returns the map with only the
        // config entries and any earlier ones.
        JSONObject result = (JSONObject)SpacexServiceSupport
                .instance().getData("flow_gateway","flow_gateway_outflow_white_list",null);
        if (result == null) {
            return modelsByScheme;
        }

        JSONArray array = result.getJSONArray("out_flow_settings");
        if (array == null) {
            return modelsByScheme;
        }
        List<OutFlowModel> models = JSON.parseArray(array.toJSONString(),OutFlowModel.class);
        for (OutFlowModel model : models) {
            modelsByScheme.put(model.scheme,model);
        }
        return modelsByScheme;

    }
}
