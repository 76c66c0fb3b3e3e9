/*
 * Load outcome states; LoadResult defaults its result field to NONE.
 */
package com.alibaba.wireless.cyber.v2.dataloader

enum class LoadResultType {
    NONE,
    SUCCEED,
    FAILED
}
