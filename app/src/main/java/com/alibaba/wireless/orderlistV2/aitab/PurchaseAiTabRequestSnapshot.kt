/*
 * Holds the fields that identify one request: account, page instance, purchase type, address and
 * generation.
 */
package com.alibaba.wireless.orderlistV2.aitab

data class PurchaseAiTabRequestSnapshot(
    val accountKey: String,
    val pageInstanceId: String,
    val purchaseType: String = "main_purchase_type",
    val addressId: Long,
    val generation: Int,
    val disposed: Boolean = false,
) {

    fun matchesLive(other: PurchaseAiTabRequestSnapshot?): Boolean {
        // Data-class equality compares every field. A null other, or either side being disposed,
        // gives false.
        return !disposed && other?.disposed != true && this == other
    }
}
