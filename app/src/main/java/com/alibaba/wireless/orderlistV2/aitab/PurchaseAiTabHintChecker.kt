/*
 * The main purchase hint shows only when status and canShowToday are true, the tab is
 * main_purchase_type and the mode is HINT.
 */
package com.alibaba.wireless.orderlistV2.aitab

object PurchaseAiTabHintChecker {

    fun shouldShowMainPurchaseHint(
        status: Boolean,
        mainTab: String?,
        mode: PurchaseAiTabMode,
        canShowToday: Boolean,
    ): Boolean {
        return status && mainTab == "main_purchase_type" && mode == PurchaseAiTabMode.HINT && canShowToday
    }

}
