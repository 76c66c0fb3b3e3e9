/*
 * Holds the parameters of a search request, with defaults for each field; the string fields are
 * nullable.
 */
package com.alibaba.wireless.aisearch.repository.stream

class RequestParam(
    var keyword: String? = "",
    var pageLifecycleId: String? = "",
    var mode: String? = "",
    var serviceCode: String? = "aiSearchScorerService",
    var scoreItemCount: Int = 6
) {
}
