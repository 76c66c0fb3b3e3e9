/*
 * Event with an optional purchase string that defaults to empty when omitted.
 */
package app.cart.event

data class FindNextErrorEvent(val purchase: String? = "")
