/*
 * Holds the inputs of a stream request, defaulting serviceCode to aiSearchScorerService and
 * scoreItemCount to 6.
 */
package com.alibaba.wireless.aisearch.model.stream

class StreamRequestParam(
        var keyword: String? = "",
        var pageLifecycleId: String? = "",
        var mode: String? = "",
        var serviceCode: String? = "aiSearchScorerService",
        var scoreItemCount: Int = 6) {

}
