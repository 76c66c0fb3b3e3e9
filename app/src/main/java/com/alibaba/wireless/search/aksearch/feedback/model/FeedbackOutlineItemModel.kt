package com.alibaba.wireless.search.aksearch.feedback.model

import feedbackmodel.FeedbackChildItem

/**
 * One sub-option of an outline entry; isSelect feeds the parent's getIsSelect. The pop adapter
 * shows its title and marks it when selected.
 */
class FeedbackOutlineItemModel : FeedbackChildItem() {
    var isSelect: Boolean = false

    var itemTitle: String = ""

    var filterType: String = ""

    override fun getContent(): String = itemTitle

    override fun isSelected(): Boolean = isSelect
}
