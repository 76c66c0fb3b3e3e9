/*
 * Four states a search tab's content can be in, from loading to error.
 */
package com.alibaba.wireless.buyerorder.search.tab

enum class OrderSearchTabStatus {
    LOADING,
    CONTENT,
    EMPTY,
    ERROR
}
