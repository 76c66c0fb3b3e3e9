/*
 * Adds a detail link to the card base so cards with links share one getter, which subclasses may
 * override to supply a fallback, as the offer item does.
 */
package com.alibaba.wireless.guess.data.item;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 类描述：关键词推荐、商品推荐基类
 */
public abstract class RecBaseUrlItem extends RecBaseItem {
    private static transient ISurgeon $surgeonFlag;

    public String detailUrl;

    /**
     * 获取跳转链接
     */
    public String getDetailUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return detailUrl;
    }
}
