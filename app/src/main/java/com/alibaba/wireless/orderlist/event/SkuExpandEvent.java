/*
 * Event that carries a type code and cart ability data. The two static codes, 1 and 2, name the
 * expand and refresh types.
 */
package com.alibaba.wireless.orderlist.event;

import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData;

/**
 * 商品弹窗剩余位置展开事件
 */
public class SkuExpandEvent {
    public static int TYPE_EXPAND = 1;
    public static
    int TYPE_REFRESH = 2;

    public
    int type;
    public ShopCartAbilityData data;

    public SkuExpandEvent(int type, ShopCartAbilityData data) {
        this.type = type;
        this.data = data;
    }
}
