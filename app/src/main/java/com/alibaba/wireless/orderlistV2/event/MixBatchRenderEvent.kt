package com.alibaba.wireless.orderlistV2.event

/**
 * 多类型下单的回显事件
 */
data class MixBatchRenderEvent(
    val purchaseType: String?,  // 购买类型
    val cartIds: List<String>,  // 需要回显的货品cartId
    val isMixBatchRender: Boolean,  // 是否是多类型下单回显的那条反馈
)
