package app.umbrella.trace;

import com.taobao.orange.OrangeConfigListenerV1;

/**
 * Reloads the whole "umbrella_trace2" namespace into the cache on any update, ignoring the
 * namespace and flag passed to onConfigUpdate.
 */
public final class UmbrellaConfigListener implements OrangeConfigListenerV1 {

    public final TraceConfigCache cache;
    public final String configKey;

    public UmbrellaConfigListener(TraceConfigCache cache) {
        this.cache = cache;
        this.configKey = "umbrella_trace2";
    }

    @Override
    public void onConfigUpdate(String s, boolean b) {
        cache.loadConfigs(configKey);
    }
}
