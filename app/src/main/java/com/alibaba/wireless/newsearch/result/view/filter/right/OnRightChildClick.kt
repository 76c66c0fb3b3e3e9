/*
 * Callback for a clicked child filter item, with its positions, checked state, bean, child flag
 * and optional parent.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

interface OnRightChildClick {
    fun onChildClick(
        pos: Int,
        isChecked: Boolean,
        child: QFilterBean,
        hasChild: Boolean,
        indexPos: Int,
        parentBean: QFilterBean?
    )
}
