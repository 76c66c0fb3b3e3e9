/*
 * Provides one eagerly built instance of BasePreInitManager, typed to H5SkuWebView. The private
 * constructor prevents any other instance.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht;

import com.alibaba.wireless.zenlarex.pha.preRender.BasePreInitManager;

/**
 * 商品页SKU H5预渲染管理单例
 */
public class H5SkuPreRenderManager extends BasePreInitManager<H5SkuWebView> {

    private static H5SkuPreRenderManager INSTANCE = new H5SkuPreRenderManager();

    private H5SkuPreRenderManager(){
    }

    public static H5SkuPreRenderManager getInstance(){
        return INSTANCE;
    }
}
