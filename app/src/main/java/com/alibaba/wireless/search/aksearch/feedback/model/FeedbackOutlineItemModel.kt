package com.alibaba.wireless.search.aksearch.feedback.model

/**
 * One sub-option of an outline entry; isSelect feeds the parent's getIsSelect.
 */
class FeedbackOutlineItemModel {
    var isSelect: Boolean = false

    var itemTitle: String = ""

    var filterType: String = ""
}
