package buyerorder.event

/**
 * status 订单状态，跳转的目标Tab标识
 */
data class OrderListGoTabEvent(var status: String? = "")
