/*
 * Carries seven nullable tracking fields, all null until set; UITrackInfo nests it as click
 * arguments.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

class TrackInfo {
    var requestId: String? = null
    var traceId: String? = null
    var object_type: String? = null
    var querycate: String? = null
    var gallopcate: String? = null
    var tabs: String? = null
    var filters: String? = null
}
