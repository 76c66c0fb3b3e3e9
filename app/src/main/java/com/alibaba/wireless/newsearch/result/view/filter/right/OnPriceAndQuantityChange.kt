/*
 * Listener for edits: price changes report type, side and text; quantity changes report value,
 * position and bean.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

interface OnPriceAndQuantityChange {
    fun onPriceChange(type: Int, isMin: Boolean, value: String, curPos: String)
    fun onQuantityBeginChange(value: String, pos: Int, child: QFilterBean)
}
