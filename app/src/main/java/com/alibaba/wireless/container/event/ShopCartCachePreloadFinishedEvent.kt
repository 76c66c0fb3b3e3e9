/*
 * Event payload with a mutable purchase type string, nullable but empty by default.
 */
package com.alibaba.wireless.container.event

data class ShopCartCachePreloadFinishedEvent(var purchaseType: String? = "")
