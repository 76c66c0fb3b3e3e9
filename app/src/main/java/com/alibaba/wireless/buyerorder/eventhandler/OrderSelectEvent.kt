package com.alibaba.wireless.buyerorder.eventhandler

/**
 * 订单选中事件
 */
data class OrderSelectEvent(var orderId: String? = "", var select: String? = "")
