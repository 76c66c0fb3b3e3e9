/*
 * Event carrying the id of the order that an order list operation targets.
 */
package buyerorder.event

data class OrderListOpEvent(val orderId: String? = "")
