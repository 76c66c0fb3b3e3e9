package com.alibaba.wireless.buyerorder.eventhandler

/**
 * 订单列表切换tab事件
 */
data class OrderListGoTabEvent(var status: String? = "")
