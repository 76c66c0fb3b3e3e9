/*
 * Tracks paging: which page comes next and how the last load went. A caller marks onLoading, then
 * onLoadError or onLoadFinished, and only a finished load moves pageIndex forward.
 */
package com.alibaba.wireless.cyber.v2.model

class Page {

    /**
     * Starts at 1, and each finished load adds one, so after two finished loads it is 3.
     */
    var pageIndex: Int = 1
        private set

    private var status: LoadState = LoadState.INIT

    /**
     * In INIT all four flags are false.
     */
    val isLoading: Boolean get() = status == LoadState.LOADING
    val isHasMore: Boolean get() = status == LoadState.HAS_MORE
    val isNoMore: Boolean get() = status == LoadState.NO_MORE
    val isLoadError: Boolean get() = status == LoadState.LOAD_ERROR


    fun onLoading() {
        status = LoadState.LOADING
    }

    /**
     * pageIndex is left alone, so a retry asks for the same page again.
     */
    fun onLoadError() {
        status = LoadState.LOAD_ERROR
    }

    fun onLoadFinished(hasMore: Boolean) {
        pageIndex++
        status = if (hasMore) LoadState.HAS_MORE else LoadState.NO_MORE
    }

}
