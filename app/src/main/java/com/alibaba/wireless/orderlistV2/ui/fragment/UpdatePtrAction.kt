/*
 * Sets the page's pull-to-refresh switch from enable, and turns it off while the fragment is in
 * edit mode.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

class UpdatePtrAction(private val enable: Boolean, private val fragment: BaseShopCartTabFragment): () -> Unit {
  override fun invoke() {
    // A null edit state counts as not editing, so refresh stays on.
    val enablePTR = enable && fragment.dataModel.isEditLiveData.value != true
    fragment.cyberPageContext?.setEnablePullToRefresh(enablePTR)
  }
}
