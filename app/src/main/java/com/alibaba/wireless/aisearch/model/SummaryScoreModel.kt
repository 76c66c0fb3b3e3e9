/*
 * Holds a quality score summary as plain string fields, each defaulting to empty, for use as an
 * MTOP data object.
 */
package com.alibaba.wireless.aisearch.model

import mtopsdk.mtop.domain.IMTOPDataObject

class SummaryScoreModel : IMTOPDataObject {
    // 质量分
    var totalScore: String = ""
    // 分数
    var score: String = ""
    // 分数关键字
    var title: String = ""
    // 等级说明
    var description: String = ""
    // 等级说明关键字
    var levelDesc: String = ""
    // 等级说明关键字颜色
    var levelColor: String = ""
}
