/*
 * Wraps an Android Context and carries per-render shop state as public mutable fields: URL, IDs,
 * routing duration and an APM monitor.
 */
package com.alibaba.wireless.shop;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.wireless.shop.monitor.IShopApmMonitor;

/**
 * ShopRender 上下文
 */
public class ShopContext extends ContextWrapper {

    public ShopContext(Context base) {
        super(base);
    }

    public String mShopUrl;

    public String mShopId;

    public String mMemberId;

    public long mRouterDuration = 0;
    public IShopApmMonitor mMonitor;

    /**
     * Starts empty rather than null when no parallel render URL is set.
     */
    public String mParallelRenderUrl = "";
}
