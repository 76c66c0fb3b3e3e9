package telmelin;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.taobao.orange.OConfigListener;

import java.util.Map;

import store.SnapshotStore;

/**
 * Keeps the flow gate's "reportActivityTime" config (seconds) for the next launch, which reads it
 * back at start-up. A missing config is stored as "", so no report is scheduled then.
 */
public final class FlowConfigListener implements OConfigListener {

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> map) {
        if (!"1688_flowgate_configs".equals(namespace)) {
            return;
        }
        try {
            String reportActivityTime = OrangeConfigWrapper.getInstance().getConfig("1688_flowgate_configs", "reportActivityTime", "");
            SnapshotStore.write(AppUtil.getApplication(), "reportActivityTime", reportActivityTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
