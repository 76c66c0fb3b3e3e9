/*
 * Callback with a selected position, flagged by isProvince as province or city.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

interface OnCitySelectChangeListener {
    fun citySelectChange(isProvince: Boolean, position: Int)
}
