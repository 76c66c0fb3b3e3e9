/*
 * Declares one paging request whose outcome arrives through an optional callback.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

interface IPageLoader {
    fun loadMore(item: ItemModel, type: Int, onFinished: ((Boolean) -> Unit)?)
}
