/*
 * Shows a ranking list tab on top of the shared pager fragment, adding a category header and an
 * empty-state view that share one RankListViewModel. Component refreshes drive it. A rank list
 * model scrolls to the first item and shows or hides the empty view, and a title component feeds
 * the header. Both extra views are created lazily, attached in onViewCreated or when data is
 * empty, and detached in onDestroyView so the next view can take them. The list also gets item
 * spacing, a white background and a bottom overscroll effect.
 */
package com.alibaba.wireless.home.newb.child

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import app.ranklist.RankListViewModel

import com.alibaba.wireless.guess.ranklist.constants.RankListType
import com.alibaba.wireless.guess.ranklist.model.NewBRankListModel
import com.alibaba.wireless.guess.ranklist.view.RankListGoodsTypeListView
import com.alibaba.wireless.guess.ranklist.view.RankListNoContentView
import com.alibaba.wireless.home.newb.helper.OverScrollEffect
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabType
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.cyber.model.ComponentModel

import event.BoundItemClickListener

/**
 * Detaches the view from its parent. It does nothing when the parent is absent or is not a
 * ViewGroup.
 */
fun View.removeFromParents() {
    (this.parent as? ViewGroup)?.removeView(this@removeFromParents)
}

class HaoHuoRankListFragment : HaoHuoViewPagerBaseFragment() {

    /**
     * Creating the header also creates the view model, so tabItem must be set before this is first
     * used.
     */
    private val rankHeaderView by lazy {
        RankListGoodsTypeListView(requireContext()).apply {
            setViewModel(this@HaoHuoRankListFragment.viewModel)
        }
    }

    private var tabItem: HaoHuoTabItem? = null

    /**
     * The rank type is fixed when the view model is first built. A null tabItem, or a tab type
     * that matches neither rank tab, gives NONE.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(RankListViewModel::class.java).apply {
            rankListType = when (this@HaoHuoRankListFragment.tabItem?.type) {
                HaoHuoTabType.HAO_HUO_TAB_REMAI_RANK_LIST.value -> RankListType.HOT_SELLING_RANK_LIST
                HaoHuoTabType.HAO_HUO_TAB_HAOJIA_RANK_LIST.value -> RankListType.GOOD_PRICE_RANK_LIST
                else -> RankListType.NONE
            }
        }
    }

    private val noContentView by lazy {
        RankListNoContentView(requireContext()).apply {
            setViewModel(this@HaoHuoRankListFragment.viewModel)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(tabItem: HaoHuoTabItem, position: Int): HaoHuoRankListFragment {
            val bundle = Bundle().apply {
                putString("URL", tabItem.url)
            }
            return HaoHuoRankListFragment().apply {
                arguments = bundle
                // tabItem is kept only in this field; the bundle carries just the URL.
                this.tabItem = tabItem
            }
        }
    }

    override fun afterRefreshComponentData(componentModel: ComponentModel?) {
        super.afterRefreshComponentData(componentModel)
        when {
            // The rank list branch is checked first, so a model of that type never reaches the
            // title branch.
            componentModel is NewBRankListModel -> {
                rv?.scrollToPosition(0)
                if (componentModel.isEmpty) {
                    addNoContentView()
                } else {
                    noContentView.removeFromParents()
                }
            }
            componentModel?.componentProtocol?.componentType == "new_home_rank_title_title" -> {
                rankHeaderView.onUpdate(componentModel.data)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Touching the lazy views here creates them if they were never used, then removes them
        // from the old view hierarchy.
        rankHeaderView.removeFromParents()
        noContentView.removeFromParents()
    }

    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        // After the view is re-created, the header may still sit in the previous view, so it is
        // detached before being added.
        if (rankHeaderView.parent is ViewGroup) {
            (rankHeaderView.parent as ViewGroup).removeView(rankHeaderView)
        }
        if (view is ViewGroup) {
            view.addView(rankHeaderView)
        }
        rv?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item gets a 6dp gap below it and no other offset.
                outRect.set(0, 0, 0, DensityUtil.dpToPx(6F))
            }
        })
        rv?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        rv?.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return when (direction) {
                    // overscrolling past the bottom notifies the page through its event bus
                    RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM -> {
                        val overScrollEffect = OverScrollEffect(view.context)
                        overScrollEffect.addListener {
                            cyberPageContext?.eventBus?.post(BoundItemClickListener())
                        }
                        overScrollEffect
                    }
                    else -> super.createEdgeEffect(view, direction)
                }
            }
        }
    }

    override fun refresh() {
        // The view model index is set to -1 before the base refresh reloads the page and returns
        // to the top.
        viewModel.index.value = -1
        super.refresh()
    }

    override fun toTop() {
        super.toTop()
        rv?.scrollToPosition(0)
        // After 50ms the first item has had time to be laid out. Scrolling by its top lines it up
        // with the list's top edge; for example, a top of -20 scrolls up 20 pixels. If item 0 is
        // not laid out by then, nothing more happens.
        rv?.postDelayed({
            val findViewByPosition = rv?.layoutManager?.findViewByPosition(0)
            if (findViewByPosition != null) {
                val top = findViewByPosition.top
                rv?.scrollBy(0, top)
            }
        }, 50)
    }

    private fun addNoContentView() {
        val view = view
        // If the view is already attached to the current root, there is nothing to do. A null root
        // also matches when the empty view has no parent.
        if (noContentView.parent == view) {
            return
        }

        noContentView.removeFromParents()
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The top margin keeps the header uncovered. The height is zero if the header has not been
        // measured yet.
        lp.topMargin = rankHeaderView.height
        if (view is ViewGroup) {
            view.addView(noContentView, lp)
        }
    }
}
