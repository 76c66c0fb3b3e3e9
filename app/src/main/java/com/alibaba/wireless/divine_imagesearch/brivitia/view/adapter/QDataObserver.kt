/*
 * Observer base with empty callbacks, so subclasses override only the events they need.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

internal open class QDataObserver internal constructor() {

    open fun onChanged() {
        // do nothing
    }

    open fun onItemChanged(positionStart: Int, itemCount: Int) {
        // do nothing
    }
}
