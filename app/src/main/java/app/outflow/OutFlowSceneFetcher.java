/*
 * Reads the scene list from the "url" array of a data service result and copies it into a list
 * that is kept and returned on every call. Each successful read replaces the whole contents. A
 * missing result or array returns the list unchanged, which is empty before the first success.
 */
package app.outflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.valrilor.outflow.IOutFlowSceneFetcher;
import com.alibaba.wireless.valrilor.outflow.SceneModel;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.List;

public final class OutFlowSceneFetcher implements IOutFlowSceneFetcher {

    public final ArrayList<SceneModel> scenes = new ArrayList<>();

    public OutFlowSceneFetcher() {

    }

    @Override
    public void fetchData() {

    }

    @Override
    public ArrayList<SceneModel> getOutFlowConfig() {
        JSONObject result = (JSONObject)SpacexServiceSupport
                .instance().getData("flow_gateway","flow_gateway_out_scene_white_list",null);
        if (result == null) {
            return scenes;
        }
        JSONArray array = result.getJSONArray("url");
        if (array == null) {
            return scenes;
        }
        List<SceneModel> models = JSON.parseArray(array.toJSONString(),SceneModel.class);
        // Cleared only after parsing, so a failed parse leaves the earlier scenes in place.
        scenes.clear();
        scenes.addAll(models);
        return scenes;
    }
}
