/*
 * Search list contract: add or remove sheet-state listeners and scroll the list to its top.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view

interface ISearchListView {

    fun addSearchListViewStateChangeListener(listener: OnSearchListSheetStateChangeListener)

    fun removeSearchListViewStateListener(listener: OnSearchListSheetStateChangeListener)

    fun scrollToTop()

}
