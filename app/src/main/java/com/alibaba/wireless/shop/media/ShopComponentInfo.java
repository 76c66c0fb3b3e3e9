/*
 * Mutable carrier that groups a Context, an inner link URL, one media item and a live bean for a
 * shop component. Instances come from create(), which the $surgeonFlag hook can take over to
 * return its own instance.
 */
package com.alibaba.wireless.shop.media;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.shop.entity.FactoryLiveBean;

public class ShopComponentInfo {
    private static transient ISurgeon $surgeonFlag;

    public Context context;

    /**
     * 内链
     */
    public String linkUrl;

    /**
     * 图片信息
     */
    public ShopMediaBean itemBean;

    public FactoryLiveBean liveBean;

    public static ShopComponentInfo create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShopComponentInfo) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new ShopComponentInfo();
    }
}
