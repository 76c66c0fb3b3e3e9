/*
 * Holds the validated bargain tip fields built by PurchaseAiTabDecoder.
 */
package com.alibaba.wireless.orderlistV2.aitab

data class PurchaseAiTabData(
    val qualifiedCount: Long,
    val tipText: String,
    val estimatedSavingInCents: Long,
    val bargainPopupUrl: String,
)
