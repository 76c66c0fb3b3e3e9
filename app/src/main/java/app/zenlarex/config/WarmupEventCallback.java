/*
 * Waits for the web core to report that it is ready, then after 300 ms turns each page in the
 * shared WarmupConfig into its own WVWarmupConfig. It passes all of them to the warmup service in
 * one call and logs each resource's result.
 */
package app.zenlarex.config;

import android.taobao.windvane.webview.CoreEventCallback2;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.performance.reswarmup.AliWVResWarmupService;
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVWarmupConfig;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;
import web.resource.PageResources;

/**
 * 静态资源自动预热 Callback
 */
public final class WarmupEventCallback extends CoreEventCallback2 {

    /**
     * Bound to the singleton at construction, so a later push that replaces resources is seen when
     * warmupResources runs.
     */
    public final WarmupConfig warmupConfig = WarmupConfig.SingletonHolder.instance;

    @Override
    public final void onUCCorePrepared() {
        // Defers the work by 300 ms instead of running it inside the core callback.
        Handler_.getHandler(false).postDelayed(this::warmupResources, 300L);
    }

    /**
     * Warms up the resources of every page in the pushed config, one warmup config per page.
     */
    @SuppressWarnings("unchecked")
    private void warmupResources() {
        ArrayList resources = warmupConfig.resources;
        // With no pages configured, nothing is passed to the warmup service.
        if (resources == null || resources.isEmpty()) {
            return;
        }
        ArrayList<WVWarmupConfig> configs = new ArrayList<>();
        for (Object item : resources) {
            // Each item must be a PageResources, or this cast throws ClassCastException.
            PageResources pageRes = (PageResources) item;
            WVWarmupConfig config = new WVWarmupConfig();
            config.setPageUrl(pageRes.pageUrl);
            config.addWarmupRes((List<ResourceItemModel>) pageRes.resources);
            configs.add(config);
        }
        AliWVResWarmupService.warmup(configs, (resUrl, success, message) ->
                AppLog.logDebug("WarmupEventCallback", "res warmup: " + resUrl + " : " + success + " : " + message));
    }
}
