/*
 * Groups the fields that describe a purchase action: SKU list, business key, offer and seller ids,
 * credit installment info, flow, cart type, order type and scene.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;

import java.util.List;

public class BaseEvent {
    private List<SkuBOModel> skuBOModel;

    private  String businessKey;

    private String offerId;

    private SkuCreditInstallmentInfo info; // 包含白条分期信息

    private String sellerUserId;

    private String flow;

    private String cartType;

    private int orderType;// 消费者，批发，大额支付

    // follow widebridge
    private String scene;
}
