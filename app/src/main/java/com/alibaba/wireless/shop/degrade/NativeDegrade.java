/*
 * Handles a degrade by opening the older shop page for the context's shop URL; the error code,
 * message and parameters only pass to the base no-op.
 */
package com.alibaba.wireless.shop.degrade;

import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.utils.ShopUtils;

import java.util.Map;

public class NativeDegrade extends AbsDegrade {

    public NativeDegrade(ShopContext context) {
        super(context);
    }

    @Override
    public void degrade(String errCode, String errMsg, Map prams) {
        super.degrade(errCode,errMsg,prams);
        String shopUrl = mContext.mShopUrl;
        ShopUtils.navToOldShop(mContext,shopUrl);
    }
}
