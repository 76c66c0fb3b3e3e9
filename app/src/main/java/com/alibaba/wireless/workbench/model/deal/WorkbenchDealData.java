package com.alibaba.wireless.workbench.model.deal;

/**
 * 解析至交易数据结构
 */
public class WorkbenchDealData {
    /**
     * Raw counts from the order stats; WorkbenchDealCard shows values above 99 as "99+".
     */
    public int paymentCount; //等待买家付款
    public int deliveryCount;  //等待卖家发货
    public int takeCount;  //等待买家确认收货
    public int evaluationCount; //等待买家评价
    public int refundCount; //退款中订单
}
