/*
 * Carries the toast text, duration and jump link used after an order list refresh; equality
 * compares all three fields.
 */
package buyerorder.event

/**
 * 订单列表刷新事件
 * @property toastText 刷新成功后弹窗文案
 * @property toastDuration 刷新成功后弹窗显示时间
 * @property toastJumpUrl 刷新成功后弹窗跳转链接
 */
data class OrderListRefreshEvent(
    val toastText: String? = "",
    val toastDuration: Int = 2,
    val toastJumpUrl: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (javaClass != other?.javaClass) return false

        other as OrderListRefreshEvent

        if (toastText != other.toastText) return false
        if (toastDuration != other.toastDuration) return false
        if (toastJumpUrl != other.toastJumpUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // On a null String?, Kotlin's nullable hashCode gives 0, which matches the explicit null
        // handling used for toastJumpUrl.
        var result = toastText.hashCode()
        result = 31 * result + toastDuration
        result = 31 * result + (toastJumpUrl?.hashCode() ?: 0)
        return result
    }
}
