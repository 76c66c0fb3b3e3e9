/*
 * Turns pull-to-refresh on or off for the fragment's page, keeping it off whenever isEditLiveData
 * holds true.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

class UpdatePullToRefreshAction(
    private val enable: Boolean,
    private val fragment: BaseShopCartTabFragment
) : () -> Unit {

    override fun invoke() {
        // A null isEditLiveData value counts as false, so enable=true with a null value turns
        // pull-to-refresh on.
        fragment.cyberPageContext?.setEnablePullToRefresh(
            enable && fragment.dataModel.isEditLiveData.value != true
        )
    }
}
