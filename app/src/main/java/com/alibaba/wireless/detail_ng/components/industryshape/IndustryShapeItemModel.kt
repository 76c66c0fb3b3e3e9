/*
 * Serializable row model for IndustryShapeAdapter, wrapping a PageItem with the row's view type,
 * selection flag and optional division label.
 */
package com.alibaba.wireless.detail_ng.components.industryshape

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem
import java.io.Serializable

class IndustryShapeItemModel(pageItem: PageItem,itemType:Int) : Serializable {

    var pageItem = pageItem
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var isSelect: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Must be 0, 1 or 2 to get a filled row; other values render an empty placeholder layout.
     */
    var itemType: Int = itemType
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var divisionName: String? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
}
