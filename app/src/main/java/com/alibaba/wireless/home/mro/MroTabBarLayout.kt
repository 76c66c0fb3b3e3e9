/*
 * Shows a horizontal bar of category tabs with a sliding indicator under the first tab and a
 * button that opens a MroTabsPop list of all categories. Clicks on a tab or a pop item send a
 * tracking event and, for any index above 0, open the category's linkUrl or a second-level URL
 * built from its id and name. The indicator's resting offset, initX, is worked out in
 * updateBottomViewPosition, and a scroll listener then subtracts the accumulated scroll dxs so it
 * follows the list. A running indicator animation sets isTranslationX, which pauses that listener.
 * bindData supplies the tabs, and setHeaderLayout must be called before the pop button is used for
 * the scroll-to-top event to be posted.
 */
package com.alibaba.wireless.home.mro

import com.alibaba.wireless.home.newb.tabbar.HHTabsItemClick
import android.animation.Animator
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.home.event.MroTabToTopEvent
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager
import com.alibaba.wireless.home.mro.dto.Category
import com.alibaba.wireless.home.newb.NewBConfigManager
import com.alibaba.wireless.home.newb.tabbar.StackEvent
import com.alibaba.wireless.home.v10.view.HomeHeaderLayout
import com.alibaba.wireless.home.v10.view.V11HomeHeaderView
import com.alibaba.wireless.home.v10.view.V11HomeHeaderView2B
import com.alibaba.wireless.home.v9.widgetNode.DXNoScrollerRecyclerView
import com.alibaba.wireless.home.widget.CenterLayoutManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import logging.AppLogger
import service.ServiceLocator
import de.greenrobot.event.EventBus

class MroTabBarLayout : FrameLayout, OnItemExposeListener {
    private lateinit var viewPager2: ViewPager2
    private var tabsRv: DXNoScrollerRecyclerView? = null

    var models: MutableList<Category> = mutableListOf()

    private var pop: MroTabsPop? = null
    private var root: View? = null
    private var indicator: FrameLayout? = null
    private var popIv: ImageView? = null
    private var popRl: RelativeLayout? = null
    private var tabsAdapter: MroTabsAdapter? = null
    /**
     * Running sum of every dx from the tabs list's scroll callbacks; updateBottomViewPosition
     * resets it to 0 when the list's horizontal scroll offset is 0.
     */
    var dxs = 0 // Scrolled X
    /**
     * Indicator translation that centres it under the selected tab when dxs is 0; the scroll
     * listener applies initX - dxs.
     */
    private var initX = 0F
    private var headerLayout: HomeHeaderLayout? = null
    /**
     * Set on each pop-button click to the header height below the status bar, then used as the
     * pop's top margin.
     */
    var distanceFromTop = 0 // pixel
    /**
     * True from the start to the end or cancel of the indicator animation; while true, onScrolled
     * still adds to dxs but leaves the indicator alone.
     */
    var isTranslationX = false // avoid translationX for two time

    private var mRecyclerViewItemExposeManager: RecyclerViewItemExposeManager? = null

    private var layoutListener: View.OnLayoutChangeListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr, context)
    }

    /**
     * Sends the tab click event, adding "spm-cnt" as the JSON of the click args only when the
     * whole trackInfo chain is non-null; any exception is caught and dropped.
     */
    private fun dataClickTrack(category: Category) {
        try {
            val map = HashMap<String, String>()
            if (category.trackInfo != null && category.trackInfo?.uiTrackInfo != null
                && category.trackInfo?.uiTrackInfo?.click != null
                && category.trackInfo?.uiTrackInfo?.click?.args != null
            ) {
                val spmCnt = category.trackInfo?.uiTrackInfo?.click?.args?.toJSONString()
                map["spm-cnt"] = spmCnt!!;
            }
            DataTrack.getInstance().viewClick("", "home_find_mro_swap_top_hole_click", map)
        } catch (e: Exception) {
        }
    }

    private fun init(attrs: AttributeSet?, defStyle: Int, ctx: Context) {
        // Inflates the layout with this view as parent, so the findViewById calls below search the
        // inflated children.
        root = View.inflate(context, R.layout.mro_tab_layout, this)
        tabsRv = findViewById<View>(R.id.wb_tab_rv) as? DXNoScrollerRecyclerView
        indicator = findViewById<View>(R.id.hh_filter_item_indicator_ll) as? FrameLayout
        // Kept invisible until bindData first places it, so it never shows at its layout default
        // position.
        indicator?.visibility = View.INVISIBLE
        popRl = findViewById<View>(R.id.wb_pop_rl) as? RelativeLayout
        popIv = findViewById<View>(R.id.wb_pop_iv) as? ImageView
        val imageService =
            ServiceLocator.get<ImageService?>(ImageService::class.java) as ImageService
        imageService.bindImage(
            popIv,
            "https://images.cdn.example/imgextra/i1/O1CN01HVSHYe2AN4oejyd2G_!!6000000008190-2-tps-72-72.png"
        )
        initTabs()
        pop = MroTabsPop(context)
        // Index 0 only closes the pop; any other item navigates and leaves the pop open.
        pop?.setItemClickListener { idex, v ->
            val tag = v.tag
            if (tag is Category) {
                dataClickTrack(tag)
                if (idex == 0) {
                    pop?.dismiss()
                } else {
                    // Without a linkUrl, a second-level page URL is built from the category id and
                    // display name; the name is URL-encoded before it is appended.
                    if (TextUtils.isEmpty(tag.linkUrl)) {
                        Navn.from().to(Uri.parse("https://industrial.secondpage.m.mall.example/index.html?topCateId=" + tag.cateId + "&topCateName=" + Uri.encode(tag.cateShowName)))
                    } else {
                        Navn.from().to(Uri.parse(tag.linkUrl))
                    }
                }
            }
        }
        popRl?.setOnClickListener {
            //list pop show
            EventBus.getDefault().post(StackEvent().apply { id = this@MroTabBarLayout.id })
            // The pop gets its own list copy, so later changes to the models list do not alter the
            // pop's data.
            val tabs = ArrayList<Category>()
            tabs.addAll(models)
            pop?.setData(tabs)
            // A header height of 0 is treated as not yet known, and a fixed fallback of 100 dp
            // (new-B page) or 95 dp is used. Otherwise the status bar is subtracted. For example,
            // a header height of 300 px and a status bar of 60 px give a margin of 240.
            val height = if (NewBConfigManager.useNewBPage()) {
                val height2 = V11HomeHeaderView2B.height
                if (height2 == 0) {
                    DensityUtil2.dp2px(100.0f)
                } else {
                    height2 - DensityUtil2.getStatusBarHeight()
                }
            } else {
                val height = V11HomeHeaderView.height
                if (height == 0) {
                    DensityUtil2.dp2px(95.0f)
                } else {
                    height - DensityUtil2.getStatusBarHeight()
                }
            }
            distanceFromTop = height
            AppLogger.log(
                "MroTabBarLayout", "init: " + V11HomeHeaderView2B.height
                        + ","
                        + DensityUtil2.getStatusBarHeight()
            )
            pop?.setMarginTop(distanceFromTop)
            pop?.showAsDropDown(root)

            // Notify the offset needed to bring the tab bar to the top
            headerLayout?.let {
                // The posted offset is the header's current offset minus its offset for level 2.
                // The event is skipped when no header layout has been set.
                val topOffset = it.getAboutToHideLevelOffset(2)
                val target = it.currentOffset - topOffset
                AppLogger.log(
                    "MroTabBarLayout", "offset: $target"
                )
                EventBus.getDefault().post(MroTabToTopEvent(target))
            }
        }
    }

    private fun initTabs() {
        tabsAdapter = MroTabsAdapter(ArrayList())
        tabsAdapter?.apply {
            // The first tab only records the click; other tabs navigate the same way as pop items
            // above index 0.
            setItemClick(HHTabsItemClick { position, view ->
                view.tag?.run {
                    (this as? Category)?.let {
                        dataClickTrack(it)
                        if (position != 0) {
                            if (TextUtils.isEmpty(it.linkUrl)) {
                                Navn.from()
                                    .to(Uri.parse("https://industrial.secondpage.m.mall.example/index.html?topCateId=" + it.cateId + "&topCateName=" + Uri.encode(it.cateShowName)))
                            } else {
                                Navn.from().to(Uri.parse(it.linkUrl))
                            }
                        }
                    }

                }
            })
        }
        // Horizontal, not reversed; DXNoScrollerRecyclerView and CenterLayoutManager behaviours
        // are their own.
        tabsRv?.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabsRv?.adapter = tabsAdapter
        tabsAdapter?.notifyDataSetChanged()

        // The expose manager reports tab visibility to onItemViewVisible on this object.
        mRecyclerViewItemExposeManager = RecyclerViewItemExposeManager(tabsRv)
        mRecyclerViewItemExposeManager?.setRecyclerItemExposeListener(this)

        // Each call to setScrollListener adds one more listener, and this is the call made during
        // construction.
        setScrollListener()
    }

    /**
     * Each Category is reported at most once, because isExpo is stored on the object itself. The
     * position indexes models, the list last given to bindData. The isVisible argument is not
     * read. "spm-cnt" and "expoData" are added only when spmd is non-null.
     */
    override fun onItemViewVisible(recyclerView: RecyclerView?, isVisible: Boolean, position: Int) {
        val category = models[position]
        if (!category.isExpo) {
            category.isExpo = true
            val map = HashMap<String?, String?>()
            if (category.trackInfo != null) {
                if (category.trackInfo?.spmd != null) {
                    map["spm-cnt"] = category.trackInfo?.spmd!!
                    map.put("expoData", category.trackInfo?.expoData)
                }
            }
            DataTrack.getInstance()
                .viewExpose(null, "home_find_mro_swap_top_hole_expo", 0, map)
        }
    }

    fun setHeaderLayout(headerLayout: HomeHeaderLayout) {
        this.headerLayout = headerLayout
    }

    /**
     * Moves the indicator by the same amount the list scrolls. For example, with initX 140 and dxs
     * 30, the translation is 110; after another 20 px of scrolling, dxs is 50 and the translation
     * becomes 90.
     */
    fun setScrollListener() {
        tabsRv?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dxs is added to before the animation check, so scrolling during an animation
                    // still counts toward later offsets.
                    dxs += dx
                    if (isTranslationX) {
                        return
                    }
                    // Keep the indicator under the selected tab while the list scrolls
                    val v = initX - dxs
                    AppLogger.log(
                        "initX", "onScrolled: " + initX + "," + dxs + "," +
                                tabsRv?.computeHorizontalScrollOffset()
                    )
                    indicator?.translationX = v
                }
            })
        }
    }

    /**
     * Does nothing for NO_POSITION, for a tab with no laid-out view, or when there is no
     * indicator. Otherwise the gap between the tab centre and the indicator's layout centre
     * becomes distance, and initX is that gap plus dxs. For example, a tab spanning 100 to 200 and
     * an indicator spanning 20 to 60 give a distance of 150 - 40 = 110.
     */
    private fun updateBottomViewPosition(sleectedPosition: Int, isFirst: Boolean = false) {
        if (sleectedPosition != RecyclerView.NO_POSITION) {
            val layoutManager = tabsRv?.layoutManager
            val view = layoutManager?.findViewByPosition(sleectedPosition)
            view.let {
                if (it == null) {
                    return
                }
                if (indicator == null) {
                    return
                }
                val viewLeft = it.left
                val viewRight = it.right
                val centerX = (viewRight + viewLeft) / 2f
                val convertLeft = indicator!!.left
                val convertRight = indicator!!.right
                val convertCenterX = (convertRight + convertLeft) / 2f;
                val distance = centerX - convertCenterX
                // At the start of the list no scroll has taken place, so any stale sum is dropped
                // before initX is computed.
                if (tabsRv?.computeHorizontalScrollOffset() == 0) {
                    dxs = 0
                }
                initX = distance + dxs
                val target = initX
                if (isFirst) {
                    // On the first placement, x is set directly to centre the indicator on the tab
                    // with no animation, and the indicator becomes visible after a delay.
                    indicator?.x = centerX - indicator!!.width / 2.0f
                    showIndicator()
                    return
                }
                // The indicator is made visible before the animation, since the first placement
                // may not have shown it yet.
                if (indicator == null || indicator!!.visibility != VISIBLE) {
                    indicator?.visibility = VISIBLE
                }
                // Animates translationX to initX over 300 ms. The listener raises and clears
                // isTranslationX around the run so onScrolled does not fight the animation.
                indicator?.animate()
                    ?.setListener(object : Animator.AnimatorListener {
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
                    })
                    ?.translationX(target)?.setDuration(300)?.start()
            }
        }
    }


    /**
     * Shows the indicator after a short delay.
     */
    private fun showIndicator() {
        // The indicator becomes visible 250 ms later on the handler from Handler_; a second call
        // queues another post.
        Handler_.getHandler().postDelayed({
            indicator?.visibility = VISIBLE
        }, 250)
    }

    /**
     * Binds the category tabs and selects the first one.
     */
    fun bindData(models: MutableList<Category>?) {
        // A null argument leaves everything unchanged. Otherwise models is replaced, the first
        // Category is marked selected on the shared object, and the adapter receives a copy of the
        // list.
        models?.let {
            this.models = it
            val tabs = ArrayList<Category>()
            tabs.addAll(this.models)
            tabs.get(0).isSelect = true
            tabsAdapter?.setData(tabs)
            tabsRv?.scrollToPosition(0)
            // Places the indicator now if the first tab already has a view; if not, the layout
            // listener below places it.
            updateBottomViewPosition(0, true)
            tabsRv?.scrollToPosition(0)
            // The first tab usually has no view yet, so the indicator is placed again after every
            // layout of the list. The listener from a previous bindData call is removed first,
            // so repeated binds keep a single listener.
            layoutListener?.let { l -> tabsRv?.removeOnLayoutChangeListener(l) }
            layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                // First element
                if (tabsRv!!.childCount > 0) {
                    updateBottomViewPosition(0, true)
                }
            }
            tabsRv?.addOnLayoutChangeListener(layoutListener)
        }
    }
}
