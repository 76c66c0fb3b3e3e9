/*
 * Drives the home search bar. On construction it finds the navigator view under rootView, makes a
 * tap on its background open the search input page, and registers a tab listener through the
 * service center. initSearchBar stores the search bar component and asks the search service for
 * hot words. Each valid reply is cached in searchWords2C[0], pushed into the navigator together
 * with its style, and passed on to the HotWordListener. Later page selections and setCurrentTab
 * replay the cached words, and resume requests them again.
 */
package com.alibaba.wireless.home.component.search

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.home2c.HenTiaoHotWordsManager
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2C
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.biz.search.ISearchService
import com.alibaba.wireless.homebase.service.biz.tab.ITabService
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener
import com.alibaba.wireless.widget.title.Config
import com.taobao.tao.log.TLog
import app.nav2.NavRouter

class CSearchComponent private constructor(
    lifecycleOwner: LifecycleOwner
) : BaseComponent(lifecycleOwner) {
    private var mServiceCenter: ServiceCenter? = null
    private var navigatorBar: V11HomeNavigatorMarqueeWordBar2C? = null
    private var mContext: Context? = null

    /**
     * Single-slot holder for the latest goods hot words; slot 0 stays null until a valid response
     * arrives, and every replay path skips while it is null.
     */
    var searchWords2C: Array<JSONArray?> = arrayOfNulls(1)

    /**
     * 搜索热词变更回调
     */
    interface HotWordListener {
        fun updateHotWord(response: V10SearchBarResponse, refresh: Boolean)
    }

    private var hotWordListener: HotWordListener? = null

    private fun setHotWordListener(value: HotWordListener) {
        hotWordListener = value
    }

    /**
     * 设置搜索栏背景点击
     */
    private fun setNavigatorBarBgClick() {
        // Without a matching navigator view there is nothing to make clickable, so only an error
        // is logged.
        if (navigatorBar != null) {
            navigatorBar?.setBgClickListener {
                NavRouter.create(mContext).navigate(
                    Uri.parse(
                        "http://search.m.market.example/input/index.htm"
                    )
                )
            }
        } else {
            TLog.loge(TAG, "[setNavigatorBarBgClick]: navigatorBar is inValid")
        }
    }


    companion object {
        private const val TAG: String = "SearchComponent2C"
    }

    /**
     * 初始化searchBar
     */
    fun initSearchBar(data: HomeSharedData?, hotWordListener: HotWordListener) {
        // The listener is stored before the null checks, so later responses still reach it even
        // when this call finds no search bar data.
        setHotWordListener(hotWordListener)
        if (data == null) return
        val searchBarComponentDO = data.searchBarComponentDO ?: return
        // Kept so that requestSearchWordsByResume and the response callback reuse the same
        // component.
        mSearchBarComponentDO = searchBarComponentDO
        requestSearchWords(searchBarComponentDO)
    }

    private var mSearchBarComponentDO: CTComponentDO? = null

    override fun onBind() {
        super.onBind()
        // The tab service is found only through mServiceCenter, which the secondary constructor
        // sets before it calls onBind.
        val tabService = mServiceCenter?.findSubService(ITabService::class.java)
        if (null != tabService) tabService.addTabSelectedListener(mTabSelectedListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        val tabService = mServiceCenter?.findSubService(ITabService::class.java)
        if (null != tabService) tabService.removeTabSelectedListener(mTabSelectedListener)
    }

    /**
     * Reapplies the cached hot words with refresh false on each page selection; scroll state
     * changes are ignored.
     */
    private var mTabSelectedListener:OnTabSelectedListener = object : OnTabSelectedListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            val array = searchWords2C[0]
            if (null != array) setHotWords(array,false)
        }
    }

    /**
     * Asks the search service for hot words for this component and also starts
     * HenTiaoHotWordsManager's own request; with no service center or no ISearchService, only the
     * second request runs.
     */
    fun requestSearchWords(searchBarComponentDO: CTComponentDO) {
        val searchService: ISearchService? = mServiceCenter?.findSubService(ISearchService::class.java)
        searchService?.requestSearchWords(
            searchBarComponentDO,
            object : V10HomeSearchHotWordChangeListener {
                override fun searchHotWordChange(response: V10SearchBarResponse?, refresh: Boolean) {
                    // Invalid responses are dropped, leaving the cache, the bar and the outer
                    // listener unchanged; the !! below depends on this check having accepted the
                    // response.
                    if (searchService.isSearchHotWordValid(response)) {
                        searchWords2C[0] = response!!.config.goodsHotWords
                        // The bar is updated only when goodsHotWords is present, but the outer
                        // listener is called for every valid response.
                        searchWords2C[0]?.let { updateHotWord(response, it, mSearchBarComponentDO, refresh) }
                        hotWordListener?.updateHotWord(response, refresh)
                    }
                }
            }
        )
        HenTiaoHotWordsManager.requestHenTiaoSearchWords()
    }

    /**
     * The service center and navigator are set before attach and onBind, because onBind looks up
     * the tab service and the click setup checks navigatorBar.
     */
    constructor(
        rootView: View,
        lifecycleOwner: LifecycleOwner,
        context: Context?,
        serviceCenter: ServiceCenter?
    ) : this(lifecycleOwner) {
        this.mServiceCenter = serviceCenter
        val navigator: View? = rootView.findViewById(R.id.home_navigator)
        // A view of any other type under home_navigator leaves navigatorBar null, and every bar
        // call then does nothing.
        if (navigator is V11HomeNavigatorMarqueeWordBar2C) {
            this.navigatorBar = navigator
        }
        this.mContext = context
        setNavigatorBarBgClick()
        attach()
        onBind()
    }

    fun requestSearchWordsByResume() {
        // Does nothing until initSearchBar has stored a component.
        if (mSearchBarComponentDO != null) {requestSearchWords(mSearchBarComponentDO!!)}
    }

    fun setCurrentTab(tab: String?) {
        HenTiaoHotWordsManager.setCurrentTab(tab)
        navigatorBar?.setCurrentTab(tab)
        val array = searchWords2C[0]
        // A page selection replays the cached words with refresh false, but a tab change replays
        // them with refresh true.
        if (array != null) setHotWords(array,true)
    }

    fun setHotWords(hotWords: JSONArray, refresh: Boolean) {
        navigatorBar?.setHotWords(hotWords, refresh)
    }

    fun setWhiteStyle(whiteStyle: Boolean) {
        navigatorBar?.setWhiteStyle(whiteStyle)
    }

    fun setWhiteStyle2(whiteStyle: Boolean) {
        navigatorBar?.setWhiteStyle2(whiteStyle)
    }

    fun onHomeInteractive() {
        navigatorBar?.onHomeInteractive()
    }

    fun updateHotWord(
        searchBarResponse: V10SearchBarResponse,
        hotWords: JSONArray,
        componentDO: CTComponentDO?,
        refresh: Boolean
    ) {
        // When the response has no static style, a default Config with isWhiteStyle set to the
        // string "false" is used; bold style is then forced on in both cases.
        val style = searchBarResponse.searchBarStaticData ?: Config().also {
            it.isWhiteStyle = false.toString()
        }

        style.setBoldStyle("true")
        navigatorBar?.setConfig(style)
        navigatorBar?.setHotWords(hotWords, refresh)
        navigatorBar?.reportComponentExpose(componentDO, hotWords)
    }
}
