/*
 * Binds a vertical RecyclerView to the paged results of a repository view model, and publishes the
 * current index and component list through ListDataOwner. Each refresh or load-more result first
 * gets a height written into every component's data. It then replaces or extends the adapter
 * contents and republishes the component list. The current index changes when scrolling settles,
 * and the index published by the list view model triggers loading the next page near the end.
 * Removal and scrolling helpers keep the index consistent, and removal of the current row waits
 * until a smooth scroll has stopped.
 */
package com.alibaba.wireless.newdetailv3.viewbinding

import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.newdetailv3.feature.CyberRenderFeature
import com.alibaba.wireless.newdetailv3.feature.DXEventHandlerFeature
import com.alibaba.wireless.newdetailv3.feature.DebugFeature
import com.alibaba.wireless.newdetailv3.feature.ExposeFeature
import com.alibaba.wireless.newdetailv3.feature.IListFeature
import com.alibaba.wireless.newdetailv3.feature.NewDPagerLayoutManager
import com.alibaba.wireless.newdetailv3.feature.OverlayEffectFeature
import com.alibaba.wireless.newdetailv3.feature.PagerSnapFeature
import com.alibaba.wireless.newdetailv3.feature.RotateFeature
import com.alibaba.wireless.newdetailv3.feature.SubPageLoadFeature
import com.alibaba.wireless.newdetailv3.model.NewDListViewModel
import com.alibaba.wireless.newdetailv3.repo.NDLoadingState
import com.alibaba.wireless.newdetailv3.repo.NewDViewModel
import com.alibaba.wireless.newdetailv3.repo.PageState
import com.alibaba.wireless.util.DensityUtil2
import detail2.DetailExperimentConfig
import logging.AppLog
import kotlin.math.abs

class ListBinding private constructor(
    val cyberContext: CyberContext,
    val activity: FragmentActivity,
    private val recyclerView: RecyclerView,
    val viewModel: NewDListViewModel,
    val repoModel: NewDViewModel
) : ListDataOwner, DefaultLifecycleObserver {
    /**
     * Position of the item treated as current: -1 after a refresh with no items, and null before
     * any result arrives.
     */
    override val currentIndex = MutableLiveData<Int?>()
    override val itemList = MutableLiveData(listOf<Component>())
    /**
     * Action to run once, the next time scrolling comes to rest; selectItem sets it.
     */
    private var pendingRunnable: Runnable? = null
    private val adapter = ListAdapter("root", activity, cyberContext)
    val eventBus = cyberContext.eventBus
    /**
     * Taken from the last page result; when it is false, nearing the end no longer triggers a
     * load.
     */
    var hasMore = true

    init {
        // Features are attached in this order after the layout manager is set, and the debug
        // feature is appended only when the experiment config is enabled.
        val list = arrayListOf<IListFeature>(
            PagerSnapFeature(),
            OverlayEffectFeature(this),
            RotateFeature(),
            SubPageLoadFeature(this),
            DXEventHandlerFeature(this),
            ExposeFeature(this),
            CyberRenderFeature(this)
        )

        // Registers for lifecycle callbacks; onDestroy only calls the default.
        activity.lifecycle.addObserver(this)
        recyclerView.also { recyclerView ->
            recyclerView.adapter = this.adapter
            recyclerView.itemAnimator = null
            val layoutManager = NewDPagerLayoutManager(activity)
                .apply {
                    resetVisiblePages()
                    orientation = RecyclerView.VERTICAL
                }
            recyclerView.layoutManager = layoutManager
            if (DetailExperimentConfig.isEnabled()) {
                list.add(DebugFeature(this))
            }
            list.forEach {
                it.attachList(recyclerView)
            }
        }

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only a settled scroll counts: the first visible position becomes the current
                    // index, and the pending action runs after that update so it sees the new
                    // index.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager =
                            recyclerView.layoutManager as? LinearLayoutManager ?: return
                        val curIndex = layoutManager.findFirstVisibleItemPosition()
                        currentIndex.apply {
                            val target = curIndex
                            value = target
                        }
                        // Runs at most once per setting, since it is cleared right after.
                        pendingRunnable?.run()
                        pendingRunnable = null
                    }
                }
            }
            )


        // Observed with the activity as owner, so results are delivered only while it is at least
        // started.
        repoModel.getPageResult().observe(activity) {
            when (it) {
                is PageState.RefreshResult -> {
                    // An empty or missing item list leaves the adapter, the list and hasMore
                    // untouched on refresh.
                    if (!applyNodeHeights(it)) {
                        return@observe
                    }
                    // Replaces all rows and redraws the whole list.
                    adapter.setData(ArrayList(it.pageProtocol.getItems()!!))
                    adapter.notifyDataSetChanged()
                    // Only Component nodes are published, so itemList can be shorter than the
                    // adapter's node list.
                    itemList.value = this.adapter.getNodeList().filterIsInstance<Component>()
                    hasMore = it.pageProtocol.hasMore
                    // A refresh always puts the current index back at the top, or at -1 when
                    // nothing is shown.
                    if (!adapter.getNodeList().isEmpty()) {
                        currentIndex.value = 0
                    } else {
                        currentIndex.value = -1
                    }
                }

                is PageState.LoadMoreResult -> {
                    // On an empty page only hasMore is updated, so an empty last page stops
                    // further loading.
                    if (!applyNodeHeights(it)) {
                        hasMore = it.pageProtocol.hasMore
                        return@observe
                    }
                    // Later pages append to the end instead of replacing the list.
                    adapter.addData(ArrayList(it.pageProtocol.getItems()!!), adapter.itemCount, 0)
                    itemList.value = this.adapter.getNodeList().filterIsInstance<Component>()
                    hasMore = it.pageProtocol.hasMore
                }
            }
        }
        // Gives the list view model access to this binding as its data owner.
        viewModel.setDataOwner(this)
        // Once the published index is within two rows of the end, the next page is requested; for
        // example, with 10 rows, index 8 or 9 triggers it. A null or negative index, or hasMore
        // set to false, is ignored.
        viewModel.currentIndexLive.observe(activity) {
            if (it == null || it < 0) return@observe
            if (!hasMore) return@observe
            if (it + 2 >= adapter.itemCount) {
                // After a failed load the repository is asked to retry rather than to load a
                // further page.
                if (repoModel.getLoadingState().value == NDLoadingState.FAIL) {
                    repoModel.retry()
                } else {
                    repoModel.loadMore()
                }
            }
        }

    }

    companion object {
        @JvmField
        val FACTORY: Factory = Factory()
    }

    /**
     * Returns null when the activity has no RecyclerView with id item_list; the list view model is
     * scoped to the activity.
     */
    class Factory {
        fun create(
            cyberContext: CyberContext,
            context: FragmentActivity,
            repoModel: NewDViewModel
        ): ListBinding? {
            val recyclerView = context.findViewById<View?>(R.id.item_list) as? RecyclerView
                ?: return null
            val viewModel: NewDListViewModel =
                ViewModelProviders.of(context).get(NewDListViewModel::class.java)
            return ListBinding(cyberContext, context, recyclerView, viewModel, repoModel)
        }
    }

    // 为新数据写入节点高度，数据为空时返回false
    private fun applyNodeHeights(state: PageState): Boolean {
        val components = state.pageProtocol.getItems()
        if (components.isNullOrEmpty()) {
            return false
        }
        // The first rows, up to the half-screen guide index, get the half-screen height, the rest
        // the full-screen height; both are pixels already.
        val config = repoModel.getPageParams()
        // Rows with index up to and including halfScreenItemCount get the half-screen height; for
        // example, a halfScreenItemCount of 2 gives rows 0, 1 and 2 that height.
        val leadingCount = config.halfScreenItemCount + 1
        val leadingHeight = config.halfScreenHeight
        val normalHeight = config.fullScreenHeight
        // 追加数据时下标接着已有条数计算
        if (state !is PageState.RefreshResult && adapter.itemCount != 0) {
            // Indices are offset by the rows already shown; for example, with 5 rows present and
            // leadingCount 3, every appended row gets the full-screen height.
            components.forEachIndexed { index, component ->
                component.data?.put(
                    "ndHeight",
                    "${if (adapter.itemCount + index < leadingCount) leadingHeight else normalHeight}np"
                )
            }
            return true
        }
        // Refreshes, and loads into an empty adapter, number rows from 0.
        components.forEachIndexed { index, component ->
            component.data?.put("ndHeight", "${if (index < leadingCount) leadingHeight else normalHeight}np")
        }
        return true
    }

     /**
      * Removes one row unless it is the current one or out of range, and does nothing while the
      * list or the index is null.
      */
     fun removeAdapterItem(pos: Int) {
        val data = itemList.value ?: return
        val curIndex = currentIndex.value ?: return
        if (pos in data.indices && curIndex != pos) {
            AppLog.logInfo("ListBinding", "removeAdapterItem: $pos")
            // The published list is rebuilt without the removed row while the adapter removes it
            // separately, so both stay in step.
            val curData = data.slice(0 until pos)
            val newData = curData + data.slice(pos + 1 until data.size)
            adapter.removeData(pos, 1, 0)
            itemList.value = newData
            // Keeps the same item current when a row above it goes; for example, removing row 2
            // while row 5 is current makes the index 4.
            if (pos < curIndex) {
                currentIndex.value = curIndex - 1
            }
        }
    }

     /**
      * Removes the row at pos, and a list of one row is never emptied this way.
      */
     fun selectItem(pos: Int) {
        val curIndex = currentIndex.value ?: return
        val curData = itemList.value ?: return

        if (curData.size <= 1) return // 数据不多于1条时不处理
        // The current row cannot be removed directly, so the list first scrolls to a neighbour:
        // the previous row if pos is last, otherwise the next.
        val needScroll = curIndex == pos
        if (needScroll) {
            // 滚动逻辑：当前项在末尾时滚到上一项，否则滚到下一项
            val target = if (pos == curData.size - 1) {
                pos - 1
            } else {
                pos + 1
            }
            // 滚动停止后再删除
            pendingRunnable = Runnable {
                removeAdapterItem(pos)
            }
            smoothScrollTo(target)
        } else {
            // 删除逻辑
            removeAdapterItem(pos)
        }
    }

     /**
      * Neighbouring rows are reached by smooth scrolling, and the scroll listener updates the
      * index. Farther rows are set as current at once and jumped to with the row aligned to the
      * top.
      */
     fun scrollToIndex(pos: Int) {
        if (currentIndex.value == pos) return
        if (currentIndex.value != null && abs(currentIndex.value!! - pos) <= 1) {
            smoothScrollTo(pos)
        } else {
            currentIndex.value = pos
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            layoutManager.scrollToPositionWithOffset(pos, 0)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

     /**
      * Ignores positions outside the adapter and a layout manager that is not linear; otherwise it
      * animates until the target row's top meets the list's top.
      */
     fun smoothScrollTo(pos: Int) {
        AppLog.logInfo("ListBinding", "smoothScrollToPositionWithTop: $pos")
        adapter.let {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            if (pos < 0 || pos >= it.itemCount) {
                return
            }
            val linearSmoothScroller = TopSmoothScroller(activity)
            linearSmoothScroller.targetPosition = pos
            layoutManager.startSmoothScroll(linearSmoothScroller)
        }

    }

     fun getAdapter(): ListAdapter {
        return adapter
    }


    /**
     * Scroller that aligns the target to the top, with a speed derived from screen density.
     */
    class TopSmoothScroller(activity: FragmentActivity) : LinearSmoothScroller(activity) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        /**
         * Milliseconds per pixel: 200 divided by the value from DensityUtil2.getDensityDpi; for
         * example, 400 gives 0.5 ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return 200f / DensityUtil2.getDensityDpi()
        }
    }
}
