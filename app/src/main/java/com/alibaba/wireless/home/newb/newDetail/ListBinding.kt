/*
 * Binds a RecyclerView of card components to a repository's network results and tracks which card
 * is current, for a full-screen card list. The companion's bind finds the list view and builds the
 * binding, and init then wires, in order, the adapter, the list features, a scroll listener, a
 * results observer and a current-index observer. Refresh, load-more, inserted-offer and
 * async-component results each update the adapter and then republish itemList, which the view
 * model reads as this binding's ListDataOwner. Index changes drive analytics page switches and
 * exposures through the shared utArgs map, and trigger loading more near the end. An inner
 * view-lifecycle observer asks the repository for async component data as each card is attached.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.ut.mini.UTPageHitHelper

/**
 * Built only through bind; it also observes the activity lifecycle so that onResume can replay an
 * exposure and a pending scroll.
 */
class ListBinding private constructor(
    val cyberContext: CyberContext,
    val context: FragmentActivity,
    val recyclerView: RecyclerView,
    val viewModel: NewDListViewModel,
    val repoModel: NewDV3RepoModel,
) : DefaultLifecycleObserver, ListDataOwner {

    /**
     * Mirrors the adapter's node list with non-Component nodes filtered out, and is republished
     * after every handled result.
     */
    override val itemList: MutableLiveData<List<Component>> = MutableLiveData()
    /**
     * Set to 0 or -1 by a refresh (-1 when it produced no nodes) and later to the first visible
     * position each time scrolling stops.
     */
    override val currentIndex: MutableLiveData<Int> = MutableLiveData()

    private val adapter = ListAdapter("root", context, cyberContext)
    /**
     * Tracking args of the last exposed card; while this map is empty, index changes skip the page
     * leave and re-enter.
     */
    private var utArgs: MutableMap<String, String> = mutableMapOf()

    /**
     * Each feature is attached to the RecyclerView in init, in list order, and receives both the
     * full-screen and non-full-screen heights.
     */
    private val featureList: List<IListFeature> =
        listOf(
            SpringEffectFeature(),
            OverlayEffectFeature(
                CardHeightInfo(
                    ScreenTool.getFullScreenHeight(context),
                    ScreenTool.getNonFullScreenHeight(context),
                )

            )
        )

    /**
     * Set through needScrollToNext and cleared on the next onResume, which schedules the scroll.
     */
    private var needScrollToNext = false

    private var belvoZaLifecycleObserver: BelvoZaLifecycleObserver

    init {
        // Uses the adapter's own cyber context, and registers on that context's view lifecycle a
        // few steps later.
        belvoZaLifecycleObserver = BelvoZaLifecycleObserver(adapter._cyberContext, repoModel)
        context.lifecycle.addObserver(this)

        recyclerView.adapter = adapter
        // With no item animator, notifyItemChanged rebinds the view in place, with no change
        // animation.
        recyclerView.itemAnimator = null

        featureList.forEach { feature ->
            feature.attachList(recyclerView)
        }
        adapter._cyberContext.lifecycle.viewLifecycle
            .registerObserver(belvoZaLifecycleObserver)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles, the first visible item becomes the current index
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val currentIndex = currentIndex.value
                        // If scrolling stops on the card that is already current, for example
                        // position 3 while currentIndex is 3, nothing is republished or rebound.
                        if (currentIndex != null && firstVisibleItemPosition == currentIndex) {
                            return
                        }
                        this@ListBinding.currentIndex.value = firstVisibleItemPosition
                        // Landing on a card other than the first rebinds it; position 0 is rebound
                        // only by the async-component branch.
                        if (firstVisibleItemPosition != 0) {
                            adapter.notifyItemChanged(firstVisibleItemPosition)
                        }
                    }
                }
            }
        })

        repoModel.netResult.observe(this.context, Observer {
            when {
                // Results are flagged consumed after handling, so the value LiveData delivers
                // again to an observer is not applied twice.
                it == null || it.consumed -> {}

                it is NetResult.RefreshResult -> {
                    // An empty refresh leaves this list: it opens a detail page for the current
                    // offer id and finishes the activity.
                    if (it.data.isEmpty()) {
                        Navn.from().to(Uri.parse("http://detail.m.shop.example/page/index.html?offerId=${repoModel.pageParamModel.offerId}"))
                        context.finish()
                        return@Observer
                    }

                    // The adapter receives a fresh copy of the result list before the full redraw.
                    adapter.setData(ArrayList<Any>(it.data))
                    adapter.notifyDataSetChanged()

                    this.itemList.value = adapter.getNodeList().mapNotNull { it as? Component }
                    this.currentIndex.value = if (adapter.getNodeList().isEmpty()) -1 else 0

                    it.consumed = true
                }

                it is NetResult.LoadMoreResult -> {
                    // Appends the new page after the current last item.
                    adapter.addData(it.data.toMutableList(), adapter.getItemCount(), 0)

                    this.itemList.value = adapter.getNodeList().mapNotNull { it as? Component }

                    it.consumed = true

                }

                it is NetResult.LoadBottomClickOfferResult -> {
                    // Inserts right after the current card; with currentIndex 2, the new data goes
                    // in at 3 and the list scrolls to 3.
                    var position = this.currentIndex.value
                    if (position != null) {
                        position++
                    }
                    adapter.addData(it.data.toMutableList(), position!!, 0)
                    this.itemList.value = adapter.getNodeList().mapNotNull { it as? Component }

                    it.consumed = true
                    // Snaps the target card's top to the top of the list, and each scroll step
                    // takes 200 ms whatever its distance.
                    val smoothScroller = object : LinearSmoothScroller(context) {

                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }

                        override fun calculateTimeForScrolling(dx: Int): Int {
                            return 200
                        }

                        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                            return super.calculateDyToMakeVisible(view, snapPreference)
                        }
                    }
                    smoothScroller.targetPosition = position.toInt()
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.startSmoothScroll(smoothScroller)
                    }
                }

                it is NetResult.AsyncComponentResult -> {
                    this.itemList.value = adapter.getNodeList().mapNotNull { it as? Component }

                    // The first data item carries the position of the card its async data belongs
                    // to.
                    val position = (it.data[0] as Component).getData()["nativeHasAsyncComponentFlagPosition"] as Int
                    // Only the first card is rebound and exposed here, because the index observer
                    // skips index 0 while utArgs is still empty.
                    if (position == 0) {
                        adapter.notifyItemChanged(position)
                        utArgs =
                            (it.data[0] as Component).getData().getJSONObject("pageTrackArgs")?.toMutableStringMap() ?: mutableMapOf()
                        DataTrack.getInstance().updatePageProperty(context, utArgs)
                        DataTrack.getInstance()
                            .viewExpose("newDetail_recomment", "home_newb_zhucai_newd_bigoffer", 0, utArgs, 0)
                    }
                    it.consumed = true
                }

            }
        })

        // Registers this binding as the view model's ListDataOwner; the index observer below
        // reacts to the view model's currentIndexLive.
        viewModel.setDataOwner(this)


        // On a new index with existing args, the old card's page is left and re-entered, then the
        // new card's pageTrackArgs are sent with an exposure at that index.
        viewModel.currentIndexLive.observe(this.context, Observer {
            itemList.value?.getOrNull(it)?.let { comp ->
                if (utArgs.isNotEmpty()) {
                    DataTrack.getInstance().updatePageProperty(context, utArgs)
                    DataTrack.getInstance().pageLeave(context)
                    UTPageHitHelper.getInstance().pageDestroyed(context)
                    DataTrack.getInstance().pageEnter(context, "newDetail_recomment")
                }
                if (it != 0 || utArgs.isNotEmpty()) {
                    utArgs = comp.getData().getJSONObject("pageTrackArgs")?.toMutableStringMap() ?: mutableMapOf()
                    DataTrack.getInstance().updatePageProperty(context, utArgs)
                    DataTrack.getInstance().viewExpose("newDetail_recomment", "home_newb_zhucai_newd_bigoffer", 0, utArgs, it)
                }
            }

            // Loads more once the index comes within four items of the end: with 10 items, index 6
            // qualifies, since 6 + 4 >= 10; index 0 never triggers it.
            if (it != null && it > 0 && it + LOAD_MORE_THRESHOLD >= adapter.getItemCount()) {
                repoModel.loadMore()
            }
        })
    }

    /**
     * Turns each JSON value into its string form; a null value becomes an empty string.
     */
    private fun JSONObject.toMutableStringMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        this.entries.forEach {
            val valueStr = it.value?.toString() ?: ""
            map[it.key] = valueStr
        }
        return map
    }

    companion object {

        const val TAG = "ListBinding"

        const val LOAD_MORE_THRESHOLD = 4

        /**
         * Returns null when the activity's layout has no RecyclerView with the item_list id.
         */
        fun bind(
            cyberContext: CyberContext,
            context: FragmentActivity,
            repoModel: NewDV3RepoModel
        ): ListBinding? {
            return (context.findViewById<View>(R.id.item_list) as? RecyclerView)?.let {
                ListBinding(
                    cyberContext,
                    context,
                    it,
                    ViewModelProviders.of(context).get(NewDListViewModel::class.java),
                    repoModel
                )
            }
        }
    }

    /**
     * Only records the request; the scroll itself runs on the next onResume.
     */
    override fun needScrollToNext(should: Boolean) {
        this.needScrollToNext = should
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (needScrollToNext) {
            // The scroll starts 300 ms after resume, but the flag is cleared at once, so a second
            // resume within that window does not schedule another scroll.
            Handler_.getHandler().postDelayed({
                val smoothScroller = object : LinearSmoothScroller(context) {

                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }

                    override fun calculateTimeForScrolling(dx: Int): Int {
                        return 200
                    }

                    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                        return super.calculateDyToMakeVisible(view, snapPreference)
                    }
                }

                // Scrolls to the card after the current one.
                smoothScroller.targetPosition = currentIndex.value?.let { it + 1 }!!
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.startSmoothScroll(smoothScroller)
                }
            }, 300)
            needScrollToNext = false
        }
        // Resends the current card's exposure on every resume once args exist, using index 0 when
        // no current index is set.
        if (utArgs.isNotEmpty()) {
            DataTrack.getInstance().updatePageProperty(context, utArgs)
            DataTrack.getInstance()
                .viewExpose("newDetail_recomment", "home_newb_zhucai_newd_bigoffer", 0, utArgs, currentIndex.value ?: 0)
        }
    }

    /**
     * Lives on the adapter's view lifecycle and turns each attached card into an async-component
     * load request to the repository.
     */
    inner class BelvoZaLifecycleObserver constructor(
        val context: CyberContext,
        val repoModel: NewDV3RepoModel
    ) : EmptyCyberViewLifecycle(context) {

        fun detach() {
            // Stops the attach callbacks by removing this observer from the view lifecycle it was
            // registered on.
            context.lifecycle.viewLifecycle.unregisterObserver(this)
        }

        override val name: String
            get() = TAG

        override fun onItemViewAttachedToWindow(
            id: String,
            itemView: View,
            itemNode: Any?,
            position: Int
        ) {
            super.onItemViewAttachedToWindow(id, itemView, itemNode, position)
            // Nodes that are not Components are passed to the parent only, with no async load, and
            // every attach of a Component asks the repository again with its position.
            if (itemNode is Component) {
                repoModel.loadAsyncComponent(itemNode, position)
            }
        }

        override fun onItemViewBind(
            id: String,
            itemView: View,
            itemNode: Any,
            position: Int
        ) {
            super.onItemViewBind(id, itemView, itemNode, position)
        }

    }

}
