/*
 * Adapts AbstractDataListener to an IPkgFetcherCallback. A successful payload is split into user
 * id, category map and plugin list for onPluginDataArrive. A failure passes its flag and message
 * to onFaile. Both forwards are skipped when the callback is null.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.IPkgDataFetcher;

public final class PluginsListener extends AbstractDataListener<GetPluginsResponseData> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * May be null; onResult and onFailure check it before forwarding.
     */
    public final IPkgDataFetcher.IPkgFetcherCallback fetcherCallback;

    public PluginsListener(IPkgDataFetcher.IPkgFetcherCallback callback) {
        fetcherCallback = callback;
    }

    @Override
    public final void onProgress(String url, int percent, int status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, url, percent, status});
        }
    }

    @Override
    public final void onResult(boolean isDataChanged, GetPluginsResponseData entity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isDataChanged, entity});
        } else if (fetcherCallback != null) {
            // entity is non-null here, because AbstractDataListener reports flag 4 instead of
            // calling onResult with a null payload.
            fetcherCallback.onPluginDataArrive(isDataChanged, entity.getUserId(), entity.getCategoryMap(), entity.getPluginList());
        }
    }

    @Override
    public final void onFailure(int flag, String errorInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, flag, errorInfo});
            return;
        }

        if (fetcherCallback != null) {
            fetcherCallback.onFaile(flag, errorInfo);
        }
    }

    @Override
    public final void onPrepared(GetPluginsResponseData dataObject) {
        // No preparation work is done, so the payload reaches onResult unchanged.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, dataObject});
            return;
        }
        // do nothing
    }
}
