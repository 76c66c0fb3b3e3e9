/*
 * Load-more footer for the order list that starts out hidden, its visibility set to GONE on
 * construction.
 */
package com.alibaba.wireless.buyerorder.widget

import android.content.Context
import android.view.View

import com.alibaba.wireless.cyber.view.LoadMoreFooterView

class OrderListLoadMoreView(context: Context) : LoadMoreFooterView(context) {
    init {
        visibility = View.GONE
    }
}
