/*
 * Exposes one shared PreRenderFactory for H5SkuWebView views, reached through the static field or
 * getInstance.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht;

import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderFactory;

public final class H5SkuWebViewHolder extends
                                     PreRenderFactory<H5SkuWebView> {

    public static H5SkuWebViewHolder getInstance() {
        return instance;
    }

    public final static H5SkuWebViewHolder instance = new H5SkuWebViewHolder();
}
