/*
 * Acts on event-bus events while the list is attached. attachList registers with listBinding's
 * event bus and adds a resume observer, and detachList undoes both. A NewDFeedbackPlaceholder
 * event only sets scrollPending. The next onResume uses up that flag and posts a scroll to the
 * item after the current one, 500 ms later. RemoveItemEvent and EmptyComponent events add an offer
 * id to the page params' filterOfferIdSet, then call selectItem with the matching or current
 * index.
 */
package com.alibaba.wireless.newdetailv3.feature

import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.newdetailv3.component.EmptyComponent
import com.alibaba.wireless.newdetailv3.component.feedback.NewDFeedbackPlaceholder
import com.alibaba.wireless.newdetailv3.component.feedback.RemoveItemEvent
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class DXEventHandlerFeature(
    private val listBinding: ListBinding
) : IListFeature {
    /**
     * Only onNewDOpenEvent sets this and only scheduleDelayedScroll clears it, so one open event
     * yields at most one delayed scroll.
     */
    private var scrollPending = false

    private val resumeObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            scheduleDelayedScroll()
        }
    }

    override fun attachList(view: RecyclerView) {
        // The isRegistered check stops a repeated attachList from registering the same subscriber
        // twice.
        if (!listBinding.eventBus.isRegistered(this)) {
            listBinding.eventBus.register(this)
        }
        // This observer is removed in detachList, so it lives only while the list is
        // attached.
        listBinding.activity.lifecycle.addObserver(resumeObserver)
    }

    // After a NewD open event, move on to the next item once the page is resumed again.
    private fun scheduleDelayedScroll() {
        if (!scrollPending) return
        // The flag is cleared before the index lookup, so a later resume with no new open event
        // does nothing, even when that lookup returns early.
        scrollPending = false

        val index = listBinding.currentIndex.value ?: return
        // The target is fixed from the index read now. With current index 3, index 4 is scrolled
        // to 500 ms later, even if currentIndex changes during the delay.
        Handler_.getHandler().postDelayed({ listBinding.scrollToIndex(index + 1) }, 500)
    }

    override fun detachList() {
        super.detachList()
        listBinding.activity.lifecycle.removeObserver(resumeObserver)
        if (listBinding.eventBus.isRegistered(this)) {
            listBinding.eventBus.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onNewDOpenEvent(event: NewDFeedbackPlaceholder) {
        scrollPending = true
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFeedbackEvent(event: RemoveItemEvent) {
        // TextUtils.isEmpty also covers null, so such events add nothing to the filter and select
        // nothing.
        if (TextUtils.isEmpty(event.offerId)) return
        // The id goes into filterOfferIdSet even when no loaded item matches it, because the
        // lookup happens only afterwards.
        listBinding.repoModel.getPageParams().filterOfferIdSet.add(event.offerId)

        val currentItems = listBinding.itemList.value ?: return
        // Only the first item whose data has this offerId matches. indexOfFirst gives -1 when none
        // does, and then selectItem is skipped.
        val indexToRemove = currentItems.indexOfFirst {
            it.data?.getString("offerId") == event.offerId
        }
        if (indexToRemove >= 0) listBinding.selectItem(indexToRemove)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onDislikeEvent(event: EmptyComponent) {
        // Unlike onFeedbackEvent, this acts on the current item whatever the event holds. If the
        // index is out of range or the item has no offerId, nothing is filtered, but selectItem
        // still runs.
        val currentIndex = listBinding.currentIndex.value ?: return
        val offerId = listBinding.itemList.value?.getOrNull(currentIndex)?.data?.getString("offerId")
        if (offerId != null) {
            listBinding.repoModel.getPageParams().filterOfferIdSet.add(offerId)
        }
        listBinding.selectItem(currentIndex)
    }
}
