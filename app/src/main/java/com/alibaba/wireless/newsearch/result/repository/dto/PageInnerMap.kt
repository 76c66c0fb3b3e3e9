/*
 * Wraps an SRPageProtocol under an innerMap property, which may be null.
 */
package com.alibaba.wireless.newsearch.result.repository.dto

data class PageInnerMap(
    var innerMap: SRPageProtocol?
)
