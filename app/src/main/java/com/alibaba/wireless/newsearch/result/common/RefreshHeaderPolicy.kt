/*
 * Two refresh header policies with no behavior of their own.
 */
package com.alibaba.wireless.newsearch.result.common

enum class RefreshHeaderPolicy {
    RESET_TO_TOP,
    KEEP_CURRENT,
}
