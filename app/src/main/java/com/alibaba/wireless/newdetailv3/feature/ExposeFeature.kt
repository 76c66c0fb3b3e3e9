/*
 * Reports exposure of the current list item through RecommendTracker. Two triggers reach
 * reportExposure: changes to viewModel.currentIndexLive, and the activity resuming. attachList
 * adds both observers and detachList removes them. An item is tracked only if it exists at the
 * index, has data not flagged isFromCache, and the activity is at least RESUMED. Pausing calls
 * resetPageEntered on the tracker.
 */
package com.alibaba.wireless.newdetailv3.feature

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding
import app.monitor7.RecommendTracker

class ExposeFeature(
    private val listBinding: ListBinding
) : IListFeature {

    private val recommendTracker = RecommendTracker(listBinding.activity)

    override fun attachList(view: RecyclerView) {
        listBinding.viewModel.currentIndexLive.observeForever(indexObserver)
        listBinding.activity.lifecycle.addObserver(lifecycleObserver)
    }

    override fun detachList() {
        listBinding.viewModel.currentIndexLive.removeObserver(indexObserver)
        listBinding.activity.lifecycle.removeObserver(lifecycleObserver)
    }

    private fun checkCurrentExposure() {
        reportExposure(listBinding.viewModel.currentIndexLive.value)
    }

    private fun reportExposure(index: Int?) {
        if (index == null) return
        // A null index or one past the end of itemListLive gives no component, so nothing is
        // tracked.
        val component = listBinding.viewModel.itemListLive.value?.getOrNull(index) ?: return
        val data = component.data ?: return
        if (data.getBooleanValue("isFromCache")) return
        // Index changes that arrive while the activity is paused are dropped here. onResume then
        // reports whatever index is current at that time.
        if (!listBinding.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        recommendTracker.trackRecommend(index, data)
    }

    private val indexObserver = Observer<Int?> { index -> reportExposure(index) }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Re-reports the current item each time the activity resumes, so it is tracked again
            // after every return.
            checkCurrentExposure()
        }

        override fun onPause(owner: LifecycleOwner) {
            recommendTracker.resetPageEntered()
        }
    }
}
