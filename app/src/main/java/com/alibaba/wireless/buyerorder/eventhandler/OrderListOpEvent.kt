package com.alibaba.wireless.buyerorder.eventhandler

/**
 * 订单列表操作事件
 */
data class OrderListOpEvent(var orderId: String? = "")
