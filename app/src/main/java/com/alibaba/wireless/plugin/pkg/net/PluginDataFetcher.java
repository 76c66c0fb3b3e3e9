/*
 * Implements IPkgDataFetcher by sending one shared GetPluginsRequest through NetService and
 * returning results via a new PluginsListener per call. The request, its NetRequest wrapper and
 * the service are created once per fetcher and reused by every updatePlugin call.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.pkg.IPkgDataFetcher;

import service.ServiceLocator;

public final class PluginDataFetcher implements IPkgDataFetcher {
    private static transient ISurgeon $surgeonFlag;

    public final GetPluginsRequest pluginsRequest = new GetPluginsRequest();
    public final NetRequest netRequest = new NetRequest(pluginsRequest, GetPluginsResponse.class);

    /**
     * Looked up once, when the fetcher is constructed, rather than on each update.
     */
    public final NetService netService = ServiceLocator.get(NetService.class);

    @Override
    public final void updatePlugin(IPkgDataFetcher.IPkgFetcherCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        // Asynchronous, so it returns at once and the callback hears back through PluginsListener;
        // each call gets a new listener, so no digest state carries from one fetch to the next.
        netService.asynConnect(netRequest, new PluginsListener((callback)));
    }

    @Override
    public final void updatePluginGrayConfig(String grayConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, grayConfig});
        } else {
            // Only changes the shared request object; nothing is sent from here.
            pluginsRequest.setGrayConfig(grayConfig);
        }
    }
}
