package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;

/**
 * Returning null from both load methods means this extension never supplies a resource itself.
 */
public class RVToolsResouceLoadMonitorExtension implements ResourceLoadPoint {
    @Override
    public Resource load(ResourceLoadContext resourceLoadContext) {
        return null;
    }

    @Override
    public Resource loadGlobalResource(String url) {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
