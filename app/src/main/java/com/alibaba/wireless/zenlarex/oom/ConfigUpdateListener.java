/*
 * Runs OOMSnapshotConfig.updateConfig on every config update, so all settings are re-read; the
 * namespace and map passed in are not used.
 */
package com.alibaba.wireless.zenlarex.oom;

import com.taobao.orange.OConfigListener;

import java.util.Map;

public final class ConfigUpdateListener implements OConfigListener {
    @Override
    public void onConfigUpdate(String namespace, Map<String, String> config) {
        OOMSnapshotConfig.updateConfig();
    }
}
