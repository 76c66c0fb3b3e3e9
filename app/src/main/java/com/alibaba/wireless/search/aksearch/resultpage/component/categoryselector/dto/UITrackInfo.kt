/*
 * Reaching the TrackInfo requires null checks on click and args.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

class UITrackInfo {
    var click: ClickTrackInfo? = null


    class ClickTrackInfo {
        var args: TrackInfo? = null
    }
}
