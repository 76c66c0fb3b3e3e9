/*
 * Shows a horizontal strip of tabs in a RecyclerView, with an indicator that slides under the
 * selected tab, kept in step with a ViewPager2. A "more" button opens a popup that lists the same
 * tabs. bindViewPager2 must run before bindData or any tab click, because both read the lateinit
 * pager. Taps from the strip and from the popup either navigate to the tab's URL or select the
 * tab, move the indicator and change the page. The fields dxs, initX and isTranslationX are shared
 * between the positioning code and the scroll listener, so the indicator follows the scrolled tabs
 * but not during its own animation.
 */
package com.alibaba.wireless.home.newb.tabbar

import android.animation.Animator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager
import com.alibaba.wireless.home.v10.view.V11HomeHeaderView2B
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem
import com.alibaba.wireless.home.v9.widgetNode.DXNoScrollerRecyclerView
import com.alibaba.wireless.home.widget.CenterLayoutManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.EventBus
import logging.AppLogger
import app.nav2.NavRouter
import service.ServiceLocator

class HaoHuoTabBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnItemExposeListener {

    /**
     * Set only by bindViewPager2; any read before that call throws because the property is
     * uninitialized.
     */
    private lateinit var viewPager2: ViewPager2
    private var tabsRv: DXNoScrollerRecyclerView? = null
    private var tabsAdapter: HaoHuoTabsAdapter? = null
    private var indicator: FrameLayout? = null
    /**
     * Last indicator target computed in updateBottomViewPosition, including the dxs at that
     * moment; the scroll listener subtracts the running dxs from it.
     */
    private var initX: Float = 0f
    /**
     * Running total of horizontal scroll dx reported by the listener; reset to 0 only when the
     * strip's scroll offset is back at 0.
     */
    var dxs: Int = 0
    var models: MutableList<HaoHuoTabItem> = mutableListOf()
    /**
     * True while the indicator's translation animation runs, so onScrolled leaves the indicator
     * alone during that time.
     */
    var isTranslationX: Boolean = false

    private var pop: HaoHuoTabsPop? = null
    private var popRl: RelativeLayout? = null
    private var popIv: ImageView? = null
    private var root: View? = null
    private var mRecyclerViewItemExposeManager: RecyclerViewItemExposeManager? = null
    var distanceFromTop: Int = 0

    init {
        init(attrs, defStyleAttr, context)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int, context: Context) {

        // With this layout passed as parent, inflate attaches the children and returns this
        // layout, which later anchors the popup.
        root = View.inflate(getContext(), R.layout.hao_huo_tab_layout, this)

        tabsRv = findViewById<View>(R.id.wb_tab_rv) as? DXNoScrollerRecyclerView

        indicator = findViewById<View>(R.id.hh_filter_item_indicator_ll) as? FrameLayout

        // Kept hidden until a tab position is known; showIndicator or the animated path makes it
        // visible.
        indicator?.visibility = View.INVISIBLE

        popRl = findViewById<View>(R.id.wb_pop_rl) as? RelativeLayout

        popIv = findViewById<View>(R.id.wb_pop_iv) as? ImageView

        val imageService = ServiceLocator.get(ImageService::class.java)

        imageService.bindImage(
            popIv,
            "https://images.example/icons/tab-more-72.png"
        )

        initTabs()

        pop = HaoHuoTabsPop(getContext())

        // The click handlers live in the companion object, so the layout is passed in explicitly.
        pop?.setItemClickListener { position, view ->
            handleTabPopItemClick(context, this, position, view)
        }

        popRl?.setOnClickListener { view -> handleMoreClick(this, view) }

        val more = hashMapOf("spm-cnt" to "a262eq.12498934.tuiliutab.more")

        // The more button's exposure is logged once per construction of this view.
        DataTrack.getInstance().viewExpose(null, "home_haohuo_tab_more", 0, more)

    }

    /**
     * Builds the event name as prefix plus type and the spm-cnt value as spmPrefix plus type, then
     * sends both as event 2101.
     */
    private fun clickTrick(prefix: String, spmPrefix: String, type: String) {
        val args = HashMap<String, String>()
        args["spm-cnt"] = spmPrefix + type

        DataTrack.getInstance().customEvent(
            null,
            2101,
            prefix + type,
            null,
            null,
            args
        )
    }

    private fun initTabs() {
        // The adapter starts empty; tabs arrive through bindData.
        tabsAdapter = HaoHuoTabsAdapter(arrayListOf())
        tabsAdapter?.setItemClick { position, view -> handleTabItemClick(this, position, view) }
        tabsRv?.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        tabsRv?.adapter = tabsAdapter
        tabsAdapter?.notifyDataSetChanged()
        // The expose manager reports visible rows back through onItemViewVisible.
        mRecyclerViewItemExposeManager = RecyclerViewItemExposeManager(tabsRv)
        mRecyclerViewItemExposeManager?.setRecyclerItemExposeListener(this)
        setScrollListener()
    }

    /**
     * Indexes models from bindData; the adapter holds a copy of that list with the same item
     * objects, so isExpo limits exposure logging to once per item object.
     */
    override fun onItemViewVisible(view: RecyclerView?, isScroll: Boolean, position: Int) {
        val item = models[position]
        if (!item.isExpo) {
            item.isExpo = true
            val args = hashMapOf("spm-cnt" to ("a262eq.12498934.tuiliutab." + item.type))
            DataTrack.getInstance().viewExpose(null, "home_haohuo_tab_" + item.type, 0, args)
        }
    }

    fun bindData(models: MutableList<HaoHuoTabItem>?) {
        models ?: return
        this.models = models
        val list = ArrayList<HaoHuoTabItem>()
        list.addAll(this.models)
        //这里使用viewPager的position作为selected
        val currentItemIndex = viewPager2.currentItem.coerceAtMost(list.size - 1)
        // With no tabs, data is set with nothing selected and the indicator is not touched.
        if (currentItemIndex < 0) {
            tabsAdapter?.setData(list)
            return
        }

        // The index is clamped to the new list's last item. viewPager2 must be
        // bound before this is called, or the lateinit read fails.
        val currentItem = list[currentItemIndex]
        currentItem.isSelect = true

        tabsAdapter?.setData(list)
        tabsRv?.scrollToPosition(currentItemIndex)
        // The first positioning places the indicator directly, with no animation.
        updateBottomViewPosition(currentItemIndex, true)
    }

    private fun updateBottomViewPosition(position: Int, isFirstTrigger: Boolean = false) {
        // Returns early when the tab's view isn't laid out, because findViewByPosition yields null
        // for views not currently attached.
        if (position != -1) {
            val layoutManager = tabsRv?.layoutManager
            val selectedViewY: View?
            selectedViewY = layoutManager?.findViewByPosition(position) ?: return
            if (indicator == null) return
            // the accumulated scroll distance is reset once the list is back at its start
            if (tabsRv?.computeHorizontalScrollOffset() == 0) {
                dxs = 0
            }
            // Tab left 100 and right 200 give centre 150; indicator left 0 and right 20 give
            // centre 10; with dxs 30 the target is 150 - 10 + 30 = 170.
            val indicatorLocationX = indicator!!.let {
                (selectedViewY.left + selectedViewY.right) / 2f - (it.left + it.right) / 2f + dxs
            }.also {
                initX = it
            }

            if (isFirstTrigger) {
                // Sets x, not translationX: a centre of 150 and width 20 put the indicator's left
                // edge at 140.
                indicator?.x =
                    (selectedViewY.left + selectedViewY.right) / 2f - (indicator?.width ?: 0) / 2f
                showIndicator()
            } else {
                if (indicator?.visibility != View.VISIBLE)
                    indicator?.visibility = View.VISIBLE
                // Slides translationX to the target over 300 ms, with the listener raising
                // isTranslationX until the animation ends or is cancelled.
                indicator?.animate()?.setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isTranslationX = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isTranslationX = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isTranslationX = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })?.translationX(indicatorLocationX)?.setDuration(300)?.start()
            }
        }
    }

    private fun showIndicator() {
        // The 250 ms delay gives the first placement time to take effect before the indicator
        // appears.
        Handler_.getHandler().postDelayed({
            indicator?.visibility = View.VISIBLE
        }, 250)
    }

    /**
     * Only stores the pager; the listener argument is not kept.
     */
    fun bindViewPager2(viewPager2: ViewPager2, orderListOnTabSelectListener: HaoHuoOnTabSelectListener) {
        this.viewPager2 = viewPager2
    }

    private fun setScrollListener() {
        tabsRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dxs grows even while animating, so the total is current when following resumes.
                dxs += dx
                if (isTranslationX) {
                    return
                }

                // Moves the indicator with the content: with initX 170 and dxs 30 it sits at 140,
                // and after a further 20 px of scroll (dxs 50) it moves to 120.
                val initX = initX - dxs
                AppLogger.log(
                    "initX",
                    "onScrolled: ${this@HaoHuoTabBarLayout.initX},$dxs,${tabsRv?.computeHorizontalScrollOffset()}"
                )
                indicator?.translationX = initX
            }
        })
    }

    companion object {

        private fun handleTabItemClick(
            layout: HaoHuoTabBarLayout,
            position: Int,
            view: View
        ) {
            // Views without a HaoHuoTabItem tag are ignored, including for tracking.
            val tag = view.tag
            if (tag is HaoHuoTabItem) {
                val tabItem = tag
                // A "jump" tab opens its URL and leaves the selection and page unchanged.
                if ("jump" == tabItem.tabAction) {
                    NavRouter.create(layout.context).navigate(Uri.parse(tabItem.url))
                } else {
                    val adapter = layout.tabsAdapter
                    adapter?.let {
                        // Clears every selection flag, then marks the tapped one, and refreshes
                        // the whole list.
                        for (i in 0 until adapter.data.size) {
                            it.data[i].isSelect = false
                        }
                        it.data[position].isSelect = true
                        adapter.notifyDataSetChanged()
                        layout.updateBottomViewPosition(position)
                        layout.tabsRv?.smoothScrollToPosition(position)
                    }
                    // Changes page with smooth scrolling, then posts a StackEvent carrying this
                    // layout's id.
                    layout.viewPager2.setCurrentItem(position, true)
                    var stackEvent = StackEvent()
                    stackEvent.id = layout.id
                    EventBus.getDefault().post(stackEvent)
                }

                // Click tracking runs for both jump and select taps.
                layout.clickTrick("home_haohuo_tab_", "a262eq.12498934.tuiliutab.", tabItem.type)

            }
        }

        /**
         * Unlike a strip tap, this moves the indicator even without an adapter, changes page
         * without animation, posts no StackEvent and logs under the popup's own prefixes.
         */
        private fun handleTabPopItemClick(
            context: Context,
            layout: HaoHuoTabBarLayout,
            position: Int,
            view: View
        ) {
            val tag = view.tag
            if (tag is HaoHuoTabItem) {
                val tabItem = tag
                if ("jump" == tabItem.tabAction) {
                    NavRouter.create(context).navigate(Uri.parse(tabItem.url))
                } else {
                    val adapter = layout.tabsAdapter
                    adapter?.let {
                        for (i in 0 until adapter.data.size) {
                            it.data[i].isSelect = false
                        }
                        it.data[position].isSelect = true
                        adapter.notifyDataSetChanged()
                    }
                    layout.updateBottomViewPosition(position)
                    layout.tabsRv?.smoothScrollToPosition(position)
                    layout.viewPager2.setCurrentItem(position, false)
                }

                layout.clickTrick(
                    "home_haohuo_tab_fuceng_",
                    "a262eq.12498934.quanbupindaofuceng.",
                    tabItem.type
                )

            }
        }

        /**
         * Posts a StackEvent, then fills the popup with a copy of the current tab list before
         * showing it.
         */
        private fun handleMoreClick(layout: HaoHuoTabBarLayout, view: View) {
            val stackEvent = StackEvent()
            stackEvent.id = layout.id
            EventBus.getDefault().post(stackEvent)

            val list = ArrayList<HaoHuoTabItem>()
            list.addAll(layout.models)

            layout.pop?.setData(list)
            // A zero header height falls back to 95 dp in pixels; otherwise the status bar height
            // is subtracted, so 300 with a 60 px bar gives 240.
            var height = V11HomeHeaderView2B.height
            if (height == 0) {
                height = DensityUtil2.dpToPx(95f)
            } else {
                height -= DensityUtil2.getStatusBarHeight()
            }
            layout.distanceFromTop = height

            layout.pop?.setMarginTop(layout.distanceFromTop)
            // The popup opens as a dropdown anchored to this layout, pushed down by
            // distanceFromTop.
            layout.pop?.showAsDropDown(layout.root)

            val more = hashMapOf("spm-cnt" to "a262eq.12498934.tuiliutab.more")

            // Logs the more click with the same spm-cnt as the exposure sent in init.
            DataTrack.getInstance().customEvent(
                null,
                2101,
                "home_haohuo_tab_more",
                null,
                null,
                more
            )
        }
    }
}
