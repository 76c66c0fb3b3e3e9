package com.alibaba.wireless.orderlistV2.aitab

/**
 * The handle PurchaseAiTabRequester returns for a request it started: cancel stops that one
 * request (the requester builds it from a lambda that cancels its MtopBusiness).
 */
fun interface PurchaseAiTabRequestHandle {
    fun cancel()
}
