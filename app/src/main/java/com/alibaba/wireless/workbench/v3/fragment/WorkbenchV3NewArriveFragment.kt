/*
 * A workbench sub-page fragment that shows a paged list, adds a multi-layout item decoration, and
 * inserts extra rows when an EventBus load-more event for its own sceneName arrives. The
 * RecyclerView and the page protocol come from separate callbacks in either order, so the protocol
 * is kept in pendingPageProtocol and addItemDecoration runs from both, acting only once both
 * exist. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.alibaba.wireless.workbench.v3.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.vm.WorkbenchLoadMoreEvent
import com.alibaba.wireless.workbench.v3.dataloader.PagedListLoader
import app.offer.decoration.MultiLayoutItemDecoration
import app.workbench.cyber.WorkbenchListRepository
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import workbench.WorkbenchV3NewArriveVM

class WorkbenchV3NewArriveFragment : WorkbenchV3SubPageBaseFragment() {
    private var pendingPageProtocol: PageProtocol? = null
    private lateinit var viewModel: WorkbenchV3NewArriveVM
    private var recyclerView: RecyclerView? = null
    /**
     * Hash of the latest accepted load-more event, or -1 when none is pending; each newer event
     * overwrites it, so results for older events are dropped.
     */
    private var pendingLoadMoreHash: Int = -1

    companion object {

        @JvmStatic
        fun newInstance(tabItem: WorkbenchTabItem, tabPosition: Int): WorkbenchV3NewArriveFragment {
            val fragment = WorkbenchV3NewArriveFragment()
            fragment.arguments = WorkbenchV3SubPageBaseFragment.buildArguments(
                tabItem,
                tabPosition
            )
            return fragment
        }

        private const val SUPPORT_MULTI_LAYOUT = "supportMultiLayout"

        private const val TAG = "WorkbenchV3NewArriveFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this)[WorkbenchV3NewArriveVM::class.java]
        // The isRegistered check avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCyberV2RecyclerViewReady(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        addItemDecoration(pendingPageProtocol)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun enablePlaceholderMinHeight(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: WorkbenchLoadMoreEvent) {
        // Events for other scenes are ignored, and a fragment with no sceneName ignores every
        // event.
        val mySceneName = buildParams()["sceneName"]
        if (mySceneName.isNullOrEmpty() || mySceneName != event.sceneName) {
            return
        }
        val anchorHash = event.hashCode
        pendingLoadMoreHash = anchorHash
        viewModel.loadMore(
            event.recordId,
            event.recordIndex,
            event.spm,
        ) {
            // Drop results of a load-more request that has since been superseded
            if (it == null || pendingLoadMoreHash != anchorHash) {
                return@loadMore
            }
            // The insert runs later on the view's message queue, so the hash is checked again
            // there, because a newer event may arrive between the callback and the posted block;
            // if view is null the result is dropped.
            view?.post {
                if (pendingLoadMoreHash != anchorHash) {
                    return@post
                }
                insertCyberV2LoadMoreData(it, anchorHash)
                // Resetting to -1 means a repeated callback for the same anchor fails the hash
                // check and inserts nothing.
                pendingLoadMoreHash = -1
            }
        }
    }

    override fun createListDataLoader(): PagedListLoader {
        return PagedListLoader()
    }

    override fun createRepository(): CyberGatewayRepository {
        val builder = WorkbenchListRepository()
        return builder
    }

    override fun onPageProtocolLoaded(pageProtocol: PageProtocol, protocol: Protocol) {
        this.pendingPageProtocol = pageProtocol
        addItemDecoration(pageProtocol)
    }

    @SuppressLint("LongLogTag")
    private fun addItemDecoration(protocol: PageProtocol?) {
        val recyclerView = this.recyclerView ?: return
        // Only the first component's extraInfo decides; a missing component, extraInfo or flag
        // leaves the decorations unchanged.
        val wkBrick = protocol?.components?.getOrNull(0) ?: return
        val isSupportMultiLayout =
            wkBrick.extraInfo?.getBoolean(SUPPORT_MULTI_LAYOUT) ?: return
        if (isSupportMultiLayout) {
            val itemDecoration = MultiLayoutItemDecoration()
            // Whatever decoration sits at index 0 is removed first, so calls from both callbacks
            // replace a decoration rather than stack a second one.
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
            recyclerView.addItemDecoration(itemDecoration)
        }
    }
}
