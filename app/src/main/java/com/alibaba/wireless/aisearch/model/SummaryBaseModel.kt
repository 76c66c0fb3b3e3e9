package com.alibaba.wireless.aisearch.model

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * What every card of the AI score summary shares: its title and description, its score, how many
 * entries show before the card is expanded (initialCount), and the expand/collapse footer's texts
 * and icons (moreInfo).
 */
open class SummaryBaseModel : IMTOPDataObject {
    var title: String? = null
    var description: String? = null
    var scoreInfo: SummaryScoreModel? = null
    var initialCount: Int = 0
    var moreInfo: MoreInfo? = null

    /** The footer's texts and icons in the expanded and the collapsed state. */
    class MoreInfo : IMTOPDataObject {
        var expandTitle: String? = null
        var expandIcon: String? = null
        var collapseTitle: String? = null
        var collapseIcon: String? = null
    }
}
