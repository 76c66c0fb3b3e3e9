/*
 * Callback for a page indicator click that receives the current page number.
 */
package com.alibaba.wireless.newsearch.result.dxview

interface OnPageIndicatorClickListener {
    fun onPageIndicatorClick(currentPage : Int)
}
