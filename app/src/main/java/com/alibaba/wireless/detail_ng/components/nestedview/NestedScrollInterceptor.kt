/*
 * Decides, for the outer ODNestedScrollLayout, what happens when the inner list can still scroll
 * by distance; the sign of distance picks the direction checked.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

class NestedScrollInterceptor(manager: NestedViewManager) : ODNestedScrollLayout.IScrollInterceptor {
    private val manager: NestedViewManager = manager;

    override fun interceptScroll(distance: Int): Boolean {
        if (manager.recyclerView != null && manager.recyclerView!!.canScrollVertically(distance)) {
            // In compensate mode the list jumps to its last item and false is returned. Otherwise
            // the list and the outer layout both return to the top and true is returned.
            if (manager.recyclerView!!.isUseVerticalCompensate) {
                manager.recyclerView!!.scrollToPosition(manager.recyclerView!!.adapter!!.itemCount - 1)
                return false
            }
            manager.recyclerView!!.scrollToPosition(0)

            manager.nestedScrollLayout?.scrollTo(0, 0)

            return true
        }
        return false
    }
}
