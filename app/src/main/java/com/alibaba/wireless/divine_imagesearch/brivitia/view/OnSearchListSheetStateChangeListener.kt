/*
 * Callback receiving the new integer state of the search list sheet.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view

interface OnSearchListSheetStateChangeListener {

    fun onBottomSheetStateChange(state: Int)

}
