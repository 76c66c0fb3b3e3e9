/*
 * Wraps the list data under an innerMap property, which may be null.
 */
package com.alibaba.wireless.newsearch.result.repository.dto

data class ListInnerMap(
    var innerMap: ListInnerMapData?
)
