/*
 * Two list layouts; SearchResultScene defaults to SINGLE_LINE.
 */
package com.alibaba.wireless.search.refactor.scene

enum class ListShowType {
    SINGLE_LINE,
    DOUBLE_LINE
}
