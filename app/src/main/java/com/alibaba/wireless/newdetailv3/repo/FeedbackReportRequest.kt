/*
 * Describes one MTOP request: fixed fields give the API name, app id, version and the ecode and
 * session flags, and params carries the payload.
 */
package com.alibaba.wireless.newdetailv3.repo

import com.alibaba.wireless.widget.feedback.model.FeedbackReportParam
import mtopsdk.mtop.domain.IMTOPDataObject

class FeedbackReportRequest : IMTOPDataObject {
    val API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
    val MOCK_DATA = false
    val appId = "42435"
    val VERSION = "2.0"
    val NEED_ECODE = true
    val NEED_SESSION = false
    val RESPONSE_DATA_KEY = ""

    var params: FeedbackReportParam? = null

}
