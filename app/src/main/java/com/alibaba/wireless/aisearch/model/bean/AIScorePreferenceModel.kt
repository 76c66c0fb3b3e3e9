/*
 * Summary model with two nullable preference lists, one for matched and one for mismatched items.
 */
package com.alibaba.wireless.aisearch.model.bean

import com.alibaba.wireless.aisearch.model.SummaryBaseModel

class AIScorePreferenceModel : SummaryBaseModel() {
    var matchList: AIScorePreferenceList? = null
    var misMatchList: AIScorePreferenceList? = null
}
