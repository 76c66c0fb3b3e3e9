package app.velo.prefetch;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;

import com.alibaba.wireless.zenlarex.performance.manifest.ManifestRequestClient;
import com.alibaba.wireless.zenlarex.performance.reswarmup.AliWVResWarmupService;
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVWarmupConfig;

import java.util.List;

import logging.AppLog;
import web.resource.PageResources;

/**
 * Receives the resources that a page's manifest lists and warms up the page with them. An empty
 * manifest still warms up the page URL; a failed manifest request warms up nothing.
 */
public final class PageManifestListener implements ManifestRequestClient.IRequestCallback<List<ResourceItemModel>> {
    public final PageResources resource;

    public PageManifestListener(PageResources resource) {
        this.resource = resource;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<ResourceItemModel> result) {
        if (result != null && !result.isEmpty()) {
            resource.resources.addAll(result);
        }
        WVWarmupConfig config = new WVWarmupConfig();
        config.setPageUrl(resource.pageUrl);
        config.addWarmupRes((List<ResourceItemModel>) resource.resources);
        AliWVResWarmupService.warmup(config, (pageUrl, isSuccess, message) ->
                AppLog.logDebug("Velo", "res warmup: " + pageUrl + " : " + isSuccess + " : " + message));
    }

    @Override
    public void onFailed(int status, String msg) {
        AppLog.e("Velo", "res warmup failed: " + status + " : " + msg);
    }
}
