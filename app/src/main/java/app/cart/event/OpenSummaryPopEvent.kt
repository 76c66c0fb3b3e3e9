package app.cart.event

/**
 * 拉起汇总弹框
 */
data class OpenSummaryPopEvent(
    val purchaseType: String? = null,
)
