package cart.preload

/*
* 购物车缓存预加载完成事件
* @param purchaseType 购买类型
* */
data class ShopCartCachePreloadFinishedEvent(val purchaseType: String? = "")
