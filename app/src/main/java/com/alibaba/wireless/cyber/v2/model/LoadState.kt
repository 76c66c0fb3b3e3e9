/*
 * Lists the paging states that Page tracks, beginning at INIT.
 */
package com.alibaba.wireless.cyber.v2.model

enum class LoadState {
    INIT, LOADING, HAS_MORE, NO_MORE, LOAD_ERROR
}
