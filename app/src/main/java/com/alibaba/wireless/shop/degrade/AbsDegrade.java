/*
 * Base Degrade implementation that keeps the shop context for subclasses; its degrade handler and
 * private monitor hook both do nothing.
 */
package com.alibaba.wireless.shop.degrade;

import com.alibaba.wireless.shop.ShopContext;

import java.util.Map;

public class AbsDegrade implements Degrade {
    protected ShopContext mContext;

    public AbsDegrade(ShopContext context) {
        this.mContext = context;
    }

    @Override
    public void degrade(String errCode, String errMsg, Map prams) {
    }

    private void monitor() {

    }
}
