/*
 * Carries either decoded data or the failure reason; the decoder sets exactly one.
 */
package com.alibaba.wireless.orderlistV2.aitab

internal data class PurchaseAiTabDecodeResult(
    val data: PurchaseAiTabData? = null,
    val failure: PurchaseAiTabDecodeFailure? = null,
)
