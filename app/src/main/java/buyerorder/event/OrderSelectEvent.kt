/*
 * Event pairing an order id with its selection state, held as text.
 */
package buyerorder.event

data class OrderSelectEvent(var orderId: String? = "", var select: String? = "")
