/*
 * Shows a debug overlay when the list is attached. While attached, it passes the data of each
 * component posted to viewModel.currentItemLive to DebugHelper.showOfferInfo.
 */
package com.alibaba.wireless.newdetailv3.feature

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newdetailv2.debug.DebugHelper
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding

class DebugFeature(
    val listBinding: ListBinding
) : IListFeature {

    /**
     * The lazy delegate builds DebugHelper on first use in attachList, not when the feature is
     * constructed.
     */
    private val debugHelper by lazy { DebugHelper(listBinding.activity) }

    override fun attachList(view: RecyclerView) {
        super.attachList(view)
        debugHelper.showOverlay()
        // observeForever has no lifecycle owner, so this observer stays active until detachList
        // removes it.
        listBinding.viewModel.currentItemLive.observeForever(indexObserver)
    }

    override fun detachList() {
        super.detachList()
        listBinding.viewModel.currentItemLive.removeObserver(indexObserver)
    }

    private val indexObserver = Observer<Component?> { component ->
        val data = component?.data ?: return@Observer
        debugHelper.showOfferInfo(data)
    }
}
