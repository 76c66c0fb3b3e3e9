/*
 * MTOP data object for the feedback create API, with the payload in request.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import mtopsdk.mtop.domain.IMTOPDataObject

class FeedbackRequest() : IMTOPDataObject {
    var API_NAME = "mtop.alibaba.cbu.terminal.lightfeedback.create"
    var VERSION = "1.0"
    var NEED_SESSION = false
    var request = ""
}
