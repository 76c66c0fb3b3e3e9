/*
 * Bundles eleven non-null strings into one immutable value with generated equals, hashCode and
 * copy; being internal, it cannot be used outside its module.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

internal data class AiSummaryStreamWireDto(
    val searchType: String,
    val keywords: String,
    val extraKeys: String,
    val replaceKeyword: String,
    val pageLifecycleId: String,
    val spmd: String,
    val reqType: String,
    val protocolVersion: String,
    val cardType: String,
    val src: String,
    val searchAction: String,
)
