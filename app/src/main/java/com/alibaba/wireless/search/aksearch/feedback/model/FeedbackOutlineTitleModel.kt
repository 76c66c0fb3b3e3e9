/*
 * Bundles tcInformation text with a nullable list of first-level feedback causes.
 */
package com.alibaba.wireless.search.aksearch.feedback.model

class FeedbackOutlineTitleModel {
    var tcInformation = ""

    var outLineList: ArrayList<FeedbackOutlineModel>? = null
}
