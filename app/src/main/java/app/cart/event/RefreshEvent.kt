/*
 * Holds one nullable purchase type, the only value equality compares.
 */
package app.cart.event

/**
 * Without a default, callers must pass a value or null.
 */
data class RefreshEvent(val purchaseType: String?)
