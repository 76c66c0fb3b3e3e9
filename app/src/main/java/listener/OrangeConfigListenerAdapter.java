package listener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * Hands an Orange namespace's configs to a spacex business listener when they change: the
 * namespace's current configs as one JSON object (an empty one when Orange has none).
 */
public class OrangeConfigListenerAdapter implements OConfigListener {
    private final SpacexBizGroupListener listener;

    public OrangeConfigListenerAdapter(SpacexBizGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> args) {
        if (listener == null || namespace == null) {
            return;
        }
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
        JSONObject data = new JSONObject();
        if (configs != null) {
            data.putAll(configs);
        }
        listener.onDataChange(data);
    }
}
