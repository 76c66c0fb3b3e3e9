/*
 * Builds page nodes and attaches render-preload results to them. URLs starting with the auth URL
 * become TriverAuthPageNode, and all others come from the default factory. A result is attached
 * only when an app is given, no snapshot file exists for it, and its vhost qualifies. The ready
 * result is then looked up by the app's start token, and its page id and data are copied onto the
 * page.
 */
package com.alibaba.triver.impl;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.proxy.impl.DefaultPageFactoryImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.app.TriverAuthPageNode;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadResource;
import com.alibaba.triver.preload.impl.render.RenderPreloadResource;
import com.alibaba.triver.utils.CommonUtils;

public class TriverPageFactoryImpl extends DefaultPageFactoryImpl {
    static {
        com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverPageFactoryImpl() {
    }

    @Override
    public PageNode createPage(App app, String pageStartUrl, Bundle extras, Bundle sceneParams) {
        PageNode page = null;
        // A null URL never counts as an auth URL and goes to the default factory.
        if (pageStartUrl != null && pageStartUrl.startsWith(TRiverUtils.getAuthUrl())) {
            page = new TriverAuthPageNode(app, pageStartUrl, extras, sceneParams);
        } else {
            page = super.createPage(app, pageStartUrl, extras, sceneParams);
        }
        // Without an app there is no start token or vhost, so the page is returned as built.
        if (app == null) {
            return page;
        }
        ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
        //Snapshot file exists, skip render preload
        if (snapshotProxy != null && snapshotProxy.isSnapshotFileExist(app)) {
            return page;
        }

        String vhost = CommonUtils.getVhost(app);
        if (CommonUtils.isRrenderPreloadVHost(vhost)) {
            RenderPreloadResource preloadResource = null;
            // Shop apps ask for a RenderPreloadResource result and other apps ask for the
            // BasicMiniAppRenderPreloadResource subtype; both lookups use the app's start token.
            if (TRiverUrlUtils.isShop(app)){
                preloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(),
                        RenderPreloadResource.class);
            } else {
                preloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(),
                        BasicMiniAppRenderPreloadResource.class);
            }

            // With no ready result the page keeps its default node id and gets no preload data.
            if (preloadResource != null)  {
                page.setNodeId(preloadResource.getPageId());
                // Stored under the key that matches the runtime type, so code that reads the
                // subtype must ask with BasicMiniAppRenderPreloadResource.
                if (preloadResource instanceof BasicMiniAppRenderPreloadResource) {
                    page.setData(BasicMiniAppRenderPreloadResource.class, (BasicMiniAppRenderPreloadResource) preloadResource);
                }else {
                    page.setData(RenderPreloadResource.class, preloadResource);
                }

            }
        }
        return page;
    }
}
