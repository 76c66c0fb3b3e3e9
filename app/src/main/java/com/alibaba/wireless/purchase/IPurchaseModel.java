package com.alibaba.wireless.purchase;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 统一模型接口 Sku 对应商品级别、Cargo对应货品级别、Company对应交易单元级别
 */
public interface IPurchaseModel extends IMTOPDataObject {

    /**
     * sku独有状态定义 可买 不可选 不可用
     * cargo独有状态定义 库存不足
     */
    int STATE_NONE = -1;
    /**
     * 未选中 均可接受
     */
    int STATE_UNCHECKED = 0;
    /**
     * 已选中 均可接受
     */
    int STATE_CHECKED = 1;
    /**
     * 可买可选,但无法购买(例如：起批量不满足，混批规则满足后可以购买)，在购物车中表示可以操作
     * 在结算页sku表示可以参与优惠计算
     */
    int STATE_MIDDDLE = 2;
    /**
     * sku+不可选 ,cargo+库存不足 均可接受
     * 在结算页,表示可以拦截,不可以参与费用计算,但是列能展示
     */
    int STATE_DISABLE_B0 = 3;
    /**
     * sku+可选(在结算页展示勾选mark) cargo+可选(打开起批详情) 都不可接受
     */
    int STATE_DISABLE_B1C0 = 4;

    /**
     * sku+可选,cargo+可选 都可接受
     * 在结算页,表示可以参与费用计算,结算页可显示
     */
    int STATE_CHECKED_B1C1 = 5;


}
