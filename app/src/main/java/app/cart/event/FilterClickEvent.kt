/*
 * Event carrying a string-to-string filter map together with a purchase type.
 */
package app.cart.event

data class FilterClickEvent(val data: Map<String, String>, val purchaseType: String)
