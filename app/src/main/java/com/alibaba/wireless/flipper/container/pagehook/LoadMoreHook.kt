/*
 * Requests more data through the callback when the selected page is near the end of the adapter.
 */
package com.alibaba.wireless.flipper.container.pagehook

import androidx.recyclerview.widget.RecyclerView

class LoadMoreHook(private val adapter: RecyclerView.Adapter<*>) : PageChangeHook() {

    // 预加载下一页
    var loadMoreOffset = 1
    var loadMoreEnabled = true

    override fun onPageSelected(position: Int) {
        if (this.loadMoreEnabled && loadMoreOffset > 0 && this.mCallback != null) {
            // With 10 items and offset 1, only position 9 triggers, because 10 - 9 = 1 <= 1.
            if (adapter.itemCount - position <= loadMoreOffset) {
                mCallback!!.onLoadMore()
            }
        }
    }


}
