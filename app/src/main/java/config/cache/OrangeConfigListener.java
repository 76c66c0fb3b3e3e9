/*
 * Receives Orange change notifications for one namespace and pushes the latest custom config into
 * an OrangeConfigCache. On each callback it rereads the full config text for its own namespace and
 * parses it. It then hands the result to updateCacheConfig with its data id, which refreshes
 * memory and the file copy.
 */
package config.cache;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import android.text.TextUtils;

import app.orange.OrangeCallRecorder;

import java.util.Map;

/**
 * 监听 Orange 配置更新的监听器
 */
public final class OrangeConfigListener implements OConfigListener {
    public final OrangeConfigCache cache;
    public final String namespace;
    public final String dataId;

    public OrangeConfigListener(OrangeConfigCache cache, String namespace, String dataId) {
        this.cache = cache;
        this.namespace = namespace;
        this.dataId = dataId;
    }

    @Override
    public final void onConfigUpdate(String changedNamespace, Map<String, String> map) {
        // The read uses the stored namespace, not changedNamespace, and ignores the change map; an
        // empty result leaves the cache unchanged.
        String orangeConfig = OrangeConfig.getInstance().getCustomConfig(namespace, null);
        if (TextUtils.isEmpty(orangeConfig)) {
            TLog.loge("OrangeCache", "updateConfigFromOrange: onConfigUpdate getCustomConfig is empty, return");
            return;
        }

        try {
            // Parse or cache failures are caught and recorded, so a bad payload keeps the
            // previously cached value.
            JSON configJson = JSON.parseObject(orangeConfig, JSON.class);
            cache.updateCacheConfig(namespace, dataId, configJson);
            TLog.logd("OrangeCache", "updateConfigFromOrange: onConfigUpdate namespace = " + namespace);

            OrangeCallRecorder.recordUpdateConfigFromOrange("onConfigUpdate", namespace, "");
        } catch (Exception e) {
            TLog.loge("OrangeCache", "updateConfigFromOrange onConfigUpdate error ", e);
            OrangeCallRecorder.recordUpdateConfigFromOrange("error", namespace, e.toString());
        }
    }
}
