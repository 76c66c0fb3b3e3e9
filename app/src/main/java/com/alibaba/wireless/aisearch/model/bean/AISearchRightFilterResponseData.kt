/*
 * Carries the right-filter payload: filter definitions, a request id and tracking info, each
 * defaulting to null.
 */
package com.alibaba.wireless.aisearch.model.bean

import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import mtopsdk.mtop.domain.IMTOPDataObject

data class AISearchRightFilterResponseData(
    var filters: List<QFilterBean>? = null,
    var requestId: String? = null,
    var trackInfo: TrackInfoDo? = null
) : IMTOPDataObject
