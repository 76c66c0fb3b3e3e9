/*
 * Score summary with an overall score and a nullable list of item scores, both of the same model.
 */
package com.alibaba.wireless.aisearch.model.bean

import com.alibaba.wireless.aisearch.model.SummaryScoreModel
import mtopsdk.mtop.domain.IMTOPDataObject

class AIScoreSummaryModel : IMTOPDataObject {
    var totalScore: SummaryScoreModel? = null
    var scoreList: List<SummaryScoreModel>? = null

}
