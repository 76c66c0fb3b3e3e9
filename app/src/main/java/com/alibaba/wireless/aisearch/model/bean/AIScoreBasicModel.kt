/*
 * Summary model that adds a nullable list of basic info entries.
 */
package com.alibaba.wireless.aisearch.model.bean

import com.alibaba.wireless.aisearch.model.SummaryBaseModel

open class AIScoreBasicModel : SummaryBaseModel() {

    var basicInfoList: List<BasicInfo>? = null
}
