/*
 * Lays out a nested-scroll container from pages built per top navigation tab and merges its scroll
 * events. Binding a container inserts full-screen placeholders, which setData and renderView
 * replace with each page's rendered views. Views for the first slot replace child 0, views for the
 * second slot go in from index 1, and any other slot replaces the last child. Scroll deltas from
 * the container and from the main RecyclerView feed the nav bar animation and the listeners held
 * in the companion. Call bindNestedScrollLayout before setData so the placeholders exist when
 * removeViewAt runs.
 */
package com.alibaba.wireless.detail_nested.manager

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ali.user.mobile.utils.ScreenUtil
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.DXTopBarModel
import com.alibaba.wireless.detail_nested.page.BasePage
import com.alibaba.wireless.detail_nested.page.DetailPage
import com.alibaba.wireless.detail_nested.page.FeedListPage
import com.alibaba.wireless.detail_nested.page.IPageRenderListener
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.detail_nested.page.PageFactory
import com.alibaba.wireless.detail_nested.page.PageManager
import com.alibaba.wireless.detail_nested.view.LFrameLayout
import com.alibaba.wireless.detail_ng.components.nestedview.LLinearLayout
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout
import com.alibaba.wireless.util.DisplayUtil

class ODNestedScrollLayoutManager {

    /**
     * Secondary constructor that delegates with menu mode off.
     */
    constructor(context: Context) : this(context, false)

    /**
     * Menu mode changes four things: it drops the last tab when there are more than two, skips the
     * recommend placeholder, appends a 61dp white footer after the detail views, and is passed to
     * every page.
     */
    private var isMenuOD = false
    private var mContext: Context? = null

    // 合并后的累计滚动距离
    private var mergeScrollY = 0

    // 顶部导航 tab 列表
    private var mItems = mutableListOf<DXTopBarModel.TopNavItem>()
        set(value) {
            // Clears and refills the same list object, so assigning mItems copies the elements of
            // the given list.
            field.clear()
            field.addAll(value)
        }

    // 容器
    private var mContainer: ODNestedScrollLayout? = null

    // 页面渲染
    private var mPagerManager = PageManager()

    private var mDetailData: DXOfferDetailData? = null

    private var mNavBarAnimUtil: NavBarAnimUtil? = null

    /**
     * Detail views go in starting at this child index, right after the main view at index 0.
     */
    private val webViewIndex = 1


    constructor(context: Context, isMenuOd: Boolean) {
        mContext = context
        this.isMenuOD = isMenuOd

    }

    // 绑定容器
    fun bindNestedScrollLayout(container: ODNestedScrollLayout?) {
        this.mContainer = container
        // Order matters: the main placeholder becomes child 0 and the recommend placeholder, when
        // added, becomes the last child.
        initMainPlaceHolderView()
        initRecommendPlaceHolderView()
    }

    // 设置动画
    fun setNavBarAnimUtil(navBarAnimUtil: NavBarAnimUtil?) {
        this.mNavBarAnimUtil = navBarAnimUtil
    }

    // 设置数据
    fun setData(offerDetailData: DXOfferDetailData) {

        val itemList = mutableListOf<DXTopBarModel.TopNavItem>()
        // A missing top bar or tab list leaves itemList empty, and then no pages are rendered.
        if (null != offerDetailData.topBarModel?.topNavItems) {
            itemList.addAll(offerDetailData.topBarModel!!.topNavItems!!)
        }

        // Example: with three tabs the third is dropped; with two tabs both are kept.
        if (isMenuOD && itemList.size > 2) {
            itemList.removeAt(itemList.size - 1)
        }

        //初始化 Pager
        initPager(itemList)

        this.mItems = itemList
        this.mDetailData = offerDetailData

        //层级渲染
        renderView()

    }

    val pagerManager: PageManager
        get() = mPagerManager


    fun renderView() {
        // Each pass replaces each page's render listener, restarts the page and gives it the
        // current detail data.
        mItems.forEach { tiltem ->
            val pair = getOrCreatePager(tiltem)
            val pager = pair.first
            val needAdd = pair.second
            if (needAdd) {
                mPagerManager.addPage(pager)
            }
            pager.setIPageRenderListener(object : IPageRenderListener {
                override fun renderSuccess(viewList: List<View>, index: Int) {
                    // The render index chooses where the views go in the container.
                    if (index == BasePage.AT_FIRST) {
                        addMainView(viewList)
                    } else if (BasePage.AT_SECOND == index) {
                        addDetailView(viewList)
                    } else {
                        addFeedListView(viewList)
                    }
                }
            })
            pager.onStart()
            pager.setData(mDetailData)
        }

    }

    /**
     * 初始化place holder view 确保列表滚动覆盖住整个屏幕
     */
    private fun initMainPlaceHolderView() {
        // This placeholder holds child 0 until addMainView removes it.
        val placeHolder = LLinearLayout(mContext!!)
        placeHolder.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mContainer?.addView(placeHolder)
    }


    /**
     *   初始化place holder view 确保列表滚动覆盖住整个屏幕
     */
    private fun initRecommendPlaceHolderView() {
        // The recommend placeholder exists only outside menu mode and is the last child that
        // addFeedListView removes.
        if (!isMenuOD) {
            val placeHolder = LLinearLayout(mContext!!)
            placeHolder.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mContainer?.addView(placeHolder)
        }
    }

    fun freshDeliveryComponent(data: DXOfferDetailData) {
        // The main page is looked up under the key "product"; any other page type is ignored.
        val pager = mPagerManager.getPage("product")
        if (pager is MainPage) {
            pager.freshDeliveryComponent(data)
        }
    }

    fun refreshBottomBarComponent() {
        val pager = mPagerManager.getPage("product")
        if (pager is MainPage) {
            pager.refreshBottomBarComponent()
        }
    }

    private fun viewHasAdded(view: View): Boolean {
        // Only the first view of a list is checked, by comparing its parent with the container.
        return view.parent == mContainer
    }

    private fun addMainView(viewList: List<View>) {
        // Already-added main views just make the container go back to child 0.
        if (viewHasAdded(viewList[0])) {
            mContainer?.gotoChild(0)
            return
        }
        mContainer?.removeViewAt(0)
        // Each view is inserted at index 0, so [a, b] ends up as b at 0 and a at 1.
        viewList.forEach { childView ->
            mContainer?.addView(childView, 0)
            if (childView is LFrameLayout) {
                val recyclerView = childView.recyclerView
                // 设置滚动拦截器
                mContainer?.setScrollInterceptor(object : ODNestedScrollLayout.IScrollInterceptor {
                    override fun interceptScroll(direction: Int): Boolean {
                        if (recyclerView is LRecyclerView) {
                            // If the main list can still scroll in this direction, the intercept
                            // resets the nav bar offset to 150dp. In compensate mode it jumps to
                            // the last item and does not intercept. Otherwise it jumps to the top,
                            // resets the nav bar listener, scrolls the container to the origin and
                            // intercepts.
                            if (recyclerView.canScrollVertically(direction)) {
                                mNavBarAnimUtil?.resetScrollY(DisplayUtil.dipToPixel(150f))
                                if (recyclerView.isUseVerticalCompensate){
                                    recyclerView.scrollToPosition(recyclerView.adapter!!.itemCount-1)
                                    return false
                                }
                                recyclerView.scrollToPosition(0)
                                val mainPage = mPagerManager.getPage("product")
                                if (mainPage is MainPage) {
                                    mainPage.resetNavBarAnimListener()
                                }
                                mContainer?.scrollTo(0, 0)
                                return true
                            } else {
                                return false
                            }
                        } else {
                            return false
                        }
                    }

                })
                recyclerView?.let { mergeScrollListener(it) }
            }
        }
    }

    private fun mergeScrollListener(recyclerView: RecyclerView) {

        // Container and RecyclerView deltas both add into mergeScrollY; for example, 30 from the
        // container plus 20 from the list gives 50.
        mContainer?.setOnScrollListener { delta, _ ->
            mergeScrollY += delta
            computeScroll(delta)

        }


        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mergeScrollY += dy
                computeScroll(dy)
            }
        })
    }

    /**
     * Zeroes only the running sum; the nav bar animation keeps its own state.
     */
    fun resetScrollY() {
        mergeScrollY = 0

    }

    private fun computeScroll(dy: Int) {
        // The raw delta, not the sum, goes to the nav bar first and then to each shared listener
        // in order of registration.
        mNavBarAnimUtil?.onScroll(dy)
        for (listener in getScrollListeners()) {
            listener.onScroll(dy)
        }
    }

    private fun addDetailView(viewList: List<View>) {
        // viewList must not be empty, because its first element is read before anything else.
        if (viewHasAdded(viewList[0])) {
            return
        }
        var viewIndex = webViewIndex
        // Order is kept: [w1, w2] lands at indices 1 and 2.
        viewList.forEach { childView ->
            mContainer?.addView(childView, viewIndex)
            viewIndex++
        }
        // In menu mode the white footer is appended as the last child.
        if (isMenuOD) {
            val temp = LLinearLayout(mContext!!)
            temp.setBackgroundColor(Color.WHITE)
            temp.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(mContext, 61f)
            )
            mContainer?.addView(temp)
        }
    }

    private fun addFeedListView(viewList: List<View>) {
        if (viewHasAdded(viewList[0])) {
            return
        }

        // Removes whichever view is last right now; the recommend placeholder is replaced only
        // while it is still the last child.
        mContainer?.removeViewAt( mContainer!!.childCount -1);
        viewList.forEach { childView ->
            mContainer?.addView(childView)
        }

    }

    private fun initPager(topNavItems: MutableList<out DXTopBarModel.TopNavItem>) {
        // Registers pages without listeners or data; renderView supplies both.
        if (topNavItems.isNotEmpty()) {
            topNavItems.forEach { item ->
                val pair = getOrCreatePager(item)
                val pager = pair.first
                val needAdd = pair.second
                if (needAdd) {
                    mPagerManager.addPage(pager)
                }
            }
        }
    }

    private fun getOrCreatePager(navItem: DXTopBarModel.TopNavItem?): Pair<BasePage, Boolean> {
        var pager: BasePage
        var needAdd: Boolean

        val key = navItem?.tabKey
        // A tab without a key always gets a new common page, so such tabs never match an existing
        // page.
        if (null == key) {
            pager = PageFactory.createCommonPager(mContext!!)
            needAdd = true
        } else if (mPagerManager.hasPage(key) && null != mPagerManager.getPage(key)) {
            pager = mPagerManager.getPage(key)!!
            needAdd = false
        } else {
            pager = PageFactory.createPager(mContext!!, navItem!!)
            needAdd = true
        }

        pager.setIsMenuOD(isMenuOD)
        // Reused pages only get their title updated; a new DetailPage is wired to load on user
        // action.
        if (!needAdd) {
            pager.setTitle(navItem!!.tabName)
        } else if (pager is DetailPage) {
            webViewLoad(pager)
        }
        return pager to needAdd
    }


    private fun webViewLoad(pager: DetailPage) {
        // The detail page starts loading when the container reports a user action, not when it is
        // created.
        mContainer?.setUserActionListener { pager.startLoad() }
    }

    fun startLoadFeedList(){
        // The feed page is looked up under the key "recommend"; it loads only if it is a
        // FeedListPage.
        val arrowVisible = mPagerManager.getPage("recommend");
        if (arrowVisible is FeedListPage) {
            arrowVisible.startLoad()
        }
    }

    fun destroy() {

            // Clears the container scroll listener and destroys the pages. Listeners in the
            // companion are not removed here, so their owners must remove them.
            mContainer?.setOnScrollListener(null)
            mPagerManager.destroy()


    }

    /**
     * Receives each single scroll delta in pixels.
     */
    interface ScrollListener {
        fun onScroll(dy: Int)
    }

    companion object {
        /**
         * Shared by every manager instance, so scrolling in any instance reaches every registered
         * listener.
         */
        private val scrollListeners: MutableList<ScrollListener> = ArrayList()

        fun getScrollListeners(): List<ScrollListener> {
            return scrollListeners
        }

        fun registerScrollListener(listener: ScrollListener) {
            // Duplicates, compared with equals, are ignored, so each listener is called at most
            // once per scroll event.
            for (eachListener in getScrollListeners()) {
                if (eachListener == listener) {
                    return
                }
            }
            scrollListeners.add(listener)
        }

        fun removeScrollListener(listener: ScrollListener) {
            scrollListeners.remove(listener)
        }
    }


}
