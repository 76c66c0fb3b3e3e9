package app.cart.event

/**
 * 购物车重新加载参数带着营销频道接口
 */
data class ReloadParamsWithBannerEvent(
    val purchaseType: String = "main_purchase_type"
)
