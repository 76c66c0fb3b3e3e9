package com.alibaba.wireless.dynamic.protocol;

/**
 * How an NDSDKInstance renders its template: RENDER_SYNC parses and builds the views on the
 * calling thread.
 */
public enum DYRenderStrategy {
    RENDER_SYNC
}
