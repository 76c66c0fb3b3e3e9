/*
 * Holds exposure and click tracking strings for an option.
 */
package com.alibaba.wireless.search.refactor.filter

class TrackInfo constructor(var expoData: String?,
                            var clickData: String?) {
    /**
     * Overwrites both fields in place from another instance.
     */
    fun clone(from: TrackInfo) {
        this.apply {
            expoData = from.expoData
            clickData = from.clickData
        }
    }
}
