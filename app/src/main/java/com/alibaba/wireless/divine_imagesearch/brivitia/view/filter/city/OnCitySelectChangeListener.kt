package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

/**
 * Lets the left list tell its listener which parent row was tapped and whether it is now selected.
 */
interface OnCitySelectChangeListener {
    /**
     * 左侧item点击监听，根据点击的position 更新右侧数据
     * @param isSelect 父项是否选中
     * @param parentPosition 点击的父项的position
     */
    fun citySelectChange(isSelect: Boolean, parentPosition: Int)
}
