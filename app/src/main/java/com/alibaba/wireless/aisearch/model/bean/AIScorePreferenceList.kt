/*
 * One titled group of match items, whose title and icon default to empty strings.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

class AIScorePreferenceList : IMTOPDataObject {
    var items: List<MatchItemModel>? = null
    var title: String = ""
    var titleIcon: String = ""
}
