/*
 * Reacts to Orange updates of the "1688_splah_fatigue" config and ignores every other config name.
 * It logs whether the push came from cache, from online, or from an unknown source. It then copies
 * the config's current custom content into CacheStore under "1688_splash_fatigue_orange".
 */
package com.alibaba.wireless.splash;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import co.AppLogger;
import storage.CacheStore;

public final class FatigueConfigListener implements OConfigListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.taobao.orange.OConfigListener
    public final void onConfigUpdate(String configName, Map<String, String> configs) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, configName, configs});
            return;
        }
        if ("1688_splah_fatigue".equals(configName)) {
            // A null map, or one without "fromCache", is logged with no source. Otherwise
            // Boolean.parseBoolean picks the message, so any value other than "true" (case
            // ignored) counts as online.
            if (configs == null || !configs.containsKey("fromCache")) {
                AppLogger.log(SplashService.TAG, "finish fatigue orange:" + configs);
            } else if (Boolean.parseBoolean(configs.get("fromCache"))) {
                AppLogger.log(SplashService.TAG, "finish fatigue orange for cache:" + configs);
            } else {
                AppLogger.log(SplashService.TAG, "finish fatigue orange for online:" + configs);
            }
            // The content is read again from OrangeConfig rather than taken from configs. An empty
            // or null result leaves the previously cached copy in place.
            String fatigue = OrangeConfig.getInstance().getCustomConfig("1688_splah_fatigue", "");
            if (!TextUtils.isEmpty(fatigue)) {
                AppLogger.log(SplashService.TAG, "splash fatigue update cache orange data:" + fatigue);
                CacheStore.put("1688_splash_fatigue_orange", fatigue);
            }
        }
    }
}
