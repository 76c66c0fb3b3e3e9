package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * One row of a preference match list: its text and the icon shown beside it.
 */
class MatchItemModel : IMTOPDataObject {
    var title: String = ""
    var icon: String = ""
}
