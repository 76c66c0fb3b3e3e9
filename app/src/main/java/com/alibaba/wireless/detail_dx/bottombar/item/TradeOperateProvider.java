/*
 * Lets a host context hand cart and order callbacks to the SKU panel.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import com.alibaba.wireless.trade.TradeService;

public interface TradeOperateProvider {
    TradeService.Callback getAddCartCallBack();

    TradeService.Callback getOrderCallBack();
}
