/*
 * Holds a first-level feedback cause with its sub-options and derives its state from both:
 * getIsSelect holds when the cause or any entry of itemList is selected, and isOpen reports
 * isItemOpen only when itemList is non-empty.
 */
package com.alibaba.wireless.search.aksearch.feedback.model

import feedbackmodel.FeedbackFirstItem

/**
 * A first-level cause of the feedback overlay: the pop adapter shows its title and picture.
 */
class FeedbackOutlineModel : FeedbackFirstItem() {

    var itemTitle = ""

    var pic = ""

    var itemList = ArrayList<FeedbackOutlineItemModel>()

    var isSelect: Boolean = false

    var isItemOpen: Boolean = false

    var filterType: String? = null

    override fun getContent(): String = itemTitle

    override fun getIconUrl(): String = pic

    fun haveItem(): Boolean {
        return itemList.size > 0
    }

    fun itemHaveSelect(): Boolean {
        var itemHaveSelect = false
        itemList?.forEach {
            if (it.isSelect) {
                itemHaveSelect = true
                return@forEach
            }
        }
        return itemHaveSelect
    }

    fun getIsSelect(): Boolean {
        return isSelect || itemHaveSelect()
    }

    /**
     * With an empty itemList the entry counts as closed even if isItemOpen was set to true.
     */
    fun isOpen(): Boolean {
        return if (haveItem()) {
            isItemOpen
        } else {
            false
        }
    }

}
