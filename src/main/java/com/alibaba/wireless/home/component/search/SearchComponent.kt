/*
 * Runs the home page search bar: it finds the bar, scan, photo-search and text-search views under
 * a root view, takes two view models from the host fragment and listens for the bar's clicks and
 * exposure events. updateHotWord receives a search bar response, keeps three hot-word lists in the
 * search view model, applies the style config to both the model and the bar, and shows the list
 * for the current tab. After that, the tab position LiveData swaps in the list for each newly
 * selected tab. Each click builds a tracking spm value from the model's stored spm-cnt, picks a
 * target link, adds the spm and the current tab tag, and sends the result to the view model as an
 * intent. Exposure events are reported only once per instance.
 */
package com.alibaba.wireless.home.component.search

import android.app.Activity
import android.net.Uri
import android.taobao.windvane.jsbridge.api.f
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.component.search.model.SearchComponentModel
import com.alibaba.wireless.home.component.search.vm.SearchComponentVM
import com.alibaba.wireless.home.component.tabbar.vm.TabComponentVM
import com.alibaba.wireless.home.homepage.tab.TabUtils
import com.alibaba.wireless.home.utils.DataTrackHelper
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse
import com.alibaba.wireless.home.v10.view.SearchComponentReportHelper
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B
import com.alibaba.wireless.home.v10.view.V11HomeSearchNavigatorMarquee2B
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.widget.title.Config
import com.alibaba.wireless.widget.title.SearchUrlConfig
import tracking.share.SpmUrlUtil

import java.util.HashMap

/**
 * The primary constructor is private, so instances come from the secondary constructor, which sets
 * every lateinit view before any of them is used.
 */
class SearchComponent private constructor(lifeCycleOwner: LifecycleOwner) : BaseComponent(lifeCycleOwner) {
    private lateinit var navigatorBar: V11HomeNavigatorMarqueeWordBar2B
    private lateinit var mScanBtn: AlibabaImageView//扫码
    private lateinit var mPhotoSearchBtn: LottieAnimationView//搜图
    private lateinit var mSearchBtn: View //文字输入
    private var searchComponentVM: SearchComponentVM? = null
    private var mTabComponentVM: TabComponentVM? = null
    /**
     * Stays false until the first tab position arrives in onBind; every later tab change asks the
     * bar for a forced hot-word refresh.
     */
    private var needForceRefreshHotWord: Boolean = false
    /**
     * Keeps exposure reporting to a single time per component instance.
     */
    private var isExposed: Boolean = false
    /**
     * Holds the current config and spm-cnt, which the click and exposure handlers read.
     */
    private val mSearchComponentModel = SearchComponentModel()

    /**
     * onBind attaches this listener to navigatorBar; each click callback does nothing while the
     * component has no activity.
     */
    val mIntentListener = object : V11HomeSearchNavigatorMarquee2B.IntentListener {
        override fun handleClickScan() {
            val activity = activity
            if (activity != null) {
                handleClickScan(activity)
            }
        }

        override fun handleClickPhoto() {
            val activity = activity
            if (activity != null) {
                handleCLickPhotoSearch(activity!!)
            }
        }

        override fun handleClickSearch() {
            val activity = activity
            if (activity != null) {
                handleClickSearch(activity)
            }
        }

        override fun handleExpose() {
            finalHandleExpose()
        }
    }

    /**
     * Returns the uri unchanged for an empty tag; otherwise adds it as the captureType query
     * parameter.
     */
    private fun appendTabTag(uri: Uri, tabTag: String): Uri {
        var uriAppendArgs = uri
        if (!TextUtils.isEmpty(tabTag)) {
            uriAppendArgs = DataTrackHelper.appendQueryParameter(uri, "captureType", tabTag)
        }
        return uriAppendArgs
    }

    /**
     * 获取当前tab标识
     */
    private fun getCurTabTag(): String {
        // With no view model, or no value in the position LiveData yet, the position falls back to
        // 0.
        val tabComponentDO = if (mTabComponentVM != null) mTabComponentVM!!.tabResponse else null
        var pos = if (mTabComponentVM != null) mTabComponentVM!!.getCurTabPositionLiveData()?.value else null
        if (pos == null) {
            pos = 0
        }
        // The name stays empty when there is no tab response, and TabUtils.getTag then gets an
        // empty name.
        var curTabName = ""
        if (tabComponentDO != null) {
            curTabName = TabUtils.getTabName(pos, tabComponentDO)
        }
        return TabUtils.getTag(curTabName)
    }

    /**
     * The views must be found before onBind runs, because onBind sets the listener on
     * navigatorBar. Without a fragment, both view models stay null and every later intent is
     * skipped through the safe calls.
     */
    constructor(rootView: View, lifeCycleOwner: LifecycleOwner) : this(lifeCycleOwner) {
        navigatorBar = rootView.findViewById<View>(R.id.home_navigator) as V11HomeNavigatorMarqueeWordBar2B
        mScanBtn = rootView.findViewById<View>(R.id.search_navigator_scan) as AlibabaImageView
        mPhotoSearchBtn = rootView.findViewById<View>(R.id.search_navigator_center_photo_search_exp_lottie) as LottieAnimationView
        mSearchBtn = rootView.findViewById<View>(R.id.search_navigator_center_search_character_exp) as View
        val fragment = fragment
        if (fragment != null) {
            searchComponentVM = ViewModelProviders.of(fragment).get(SearchComponentVM::class.java)
            mTabComponentVM = ViewModelProviders.of(fragment).get(TabComponentVM::class.java)
        }
        attach()
        onBind()
    }

    private fun setSearchWords(searchWordsArray: Array<JSONArray?>, needForce: Boolean, curTabPosition: Int) {
        // Indexes the array directly by tab; a null or empty list leaves the previous words and
        // spm-cnt in place.
        val searchWords = searchWordsArray[curTabPosition]
        if (searchWords == null || searchWords.size == 0) {
            return
        }
        // The spm-cnt is stored from the shown words so that later clicks derive their spm from
        // the list on screen.
        mSearchComponentModel.setSpmCnt(searchWords)
        navigatorBar.setHotWords(searchWords, needForce)
    }

    fun handleClickScan(activity: Activity) {
        // The spm comes from the stored spm-cnt; if that gives an empty value, a fixed string
        // ending in "scan" is used.
        var spmABC = mSearchComponentModel.getSpmABC(mSearchComponentModel.getSpmCnt())
        spmABC = if (!TextUtils.isEmpty(spmABC)) {
            f.b(spmABC, "scan")
        } else {
            "a262eq.12498934.779263104759.scan"
        }
        // A configured scan link wins; if it is empty, the hard-coded URL is used. The spm is
        // added first, then the tab tag.
        var scanLink = mSearchComponentModel.getScanLink()
        val url: String = SpmUrlUtil.appendSpm(
            if (!TextUtils.isEmpty(scanLink)) scanLink!! else "http://scan.m.1688.com/index.htm",
            spmABC
        )
        val uri = Uri.parse(url)
        val uriAppendTag = appendTabTag(uri, getCurTabTag())
        // The same spm value goes along as the spm-cnt tracking argument with the event name.
        val spmMap = hashMapOf("spm-cnt" to spmABC)
        searchComponentVM?.handleIntent(
            SearchComponentVM.ClickScanIntent(
                activity,
                uriAppendTag,
                "home_newb_page_search_scan",
                spmMap
            )
        )
    }

    /**
     * Same steps as handleClickScan, with the "searchphoto" suffix, the photo-search link and the
     * photo-search intent.
     */
    fun handleCLickPhotoSearch(activity: Activity) {
        var spmABC = mSearchComponentModel.getSpmABC(mSearchComponentModel.getSpmCnt())
        spmABC = if (!TextUtils.isEmpty(spmABC)) {
            f.b(spmABC, "searchphoto")
        } else {
            "a262eq.12498934.779263104759.searchphoto"
        }
        var photoSearchLink = mSearchComponentModel.getPhotoSearchLink()
        val uriStr = SpmUrlUtil.appendSpm(
            if (!TextUtils.isEmpty(photoSearchLink)) photoSearchLink!! else "http://photosearch.1688.com/index.htm",
            spmABC
        )
        val uri = Uri.parse(uriStr)
        val uriAppendTag = appendTabTag(uri, getCurTabTag())
        val spmMap = hashMapOf("spm-cnt" to spmABC)
        searchComponentVM?.handleIntent(
            SearchComponentVM.ClickPhotoSearchIntent(
                activity,
                uriAppendTag,
                "home_newb_page_search_searchphoto",
                spmMap
            )
        )
    }

    fun handleClickSearch(activity: Activity) {
        var spmABC = mSearchComponentModel.getSpmABC(mSearchComponentModel.getSpmCnt())
        spmABC = if (!TextUtils.isEmpty(spmABC)) {
            f.b(spmABC, "searchbutton")
        } else {
            "a262eq.12498934.779263104759.searchbutton"
        }
        val spmMap = hashMapOf("spm-cnt" to spmABC)
        // Precedence is preferred URL, then the model's input URL, then the default URL, then the
        // literal. For example, if the preferred and model URLs are empty, the default URL is
        // used.
        var searchLink = SearchUrlConfig.getInstance().getPreferredSearchUrl()
        if (TextUtils.isEmpty(searchLink)) {
            searchLink = mSearchComponentModel.getSearchInputUrl()
            if (TextUtils.isEmpty(searchLink)) {
                searchLink = SearchUrlConfig.getInstance().getDefaultSearchUrl()
            }
            if (TextUtils.isEmpty(searchLink)) {
                searchLink = "http://search.m.1688.com/input/index.htm"
            }
        }
        // At this point searchLink has come from one of the four sources, and the last of them is
        // a non-empty literal.
        val url: String = SpmUrlUtil.appendSpm(searchLink!!, spmABC)
        val uri = Uri.parse(url)
        val uriAppendTag = appendTabTag(uri, getCurTabTag())
        searchComponentVM?.handleIntent(
            SearchComponentVM.ClickSearchIntent(
                activity, uriAppendTag,
                "home_newb_page_search_searchbutton", spmMap
            )
        )
    }

    /**
     * Exposure spm values are read straight from the model, not derived from spm-cnt as clicks do.
     */
    fun handleExposeScan() {//扫码
        val spmMap = HashMap<String, String>()
        val spm = mSearchComponentModel.getScanSpm()
        spmMap.put("spm-cnt", spm)
        searchComponentVM?.handleIntent(SearchComponentVM.ExposeScanIntent("home_newb_page_search_scan", spmMap))
    }

    fun handleExposePhotoSearch() {
        val spmMap = HashMap<String, String>()
        val photoSpm = mSearchComponentModel.getSearchPhotoSpm()
        spmMap.put("spm-cnt", photoSpm)
        searchComponentVM?.handleIntent(SearchComponentVM.ExposePhotoSearchIntent("home_newb_page_search_searchphoto", spmMap))
    }

    fun handleExposeSearchBtn() {
        val spmMap = HashMap<String, String>()
        val searchSpm = mSearchComponentModel.getSearchButtonSpm()
        spmMap.put("spm-cnt", searchSpm)
        searchComponentVM?.handleIntent(SearchComponentVM.ExposeSearchIntent("home_newb_page_search_searchbutton", spmMap))
    }

    /**
     * Triggered by the bar's handleExpose callback. Scan and photo are always reported the first
     * time; the search button is reported only if visible at that moment. The flag is set either
     * way, so a button shown later is never reported.
     */
    fun finalHandleExpose() {
        if (!isExposed) {
            handleExposeScan()
            handleExposePhotoSearch()
            //根据显隐来上报暴光
            if (mSearchBtn.visibility == View.VISIBLE) {
                handleExposeSearchBtn()
            }
            isExposed = true
        }
    }

    override fun onBind() {
        super.onBind()
        navigatorBar.setIntentListener(mIntentListener)
        val fragment = fragment
        if (fragment != null) {
            // The observer is tied to the fragment's lifecycle. Each emitted position swaps in the
            // hot words stored at that index.
            mTabComponentVM?.getCurTabPositionLiveData()?.observe(fragment, Observer { position ->
                if (position != null) {
                    // If updateHotWord has not yet stored words, nothing is shown, but the force
                    // flag still becomes true.
                    if (searchComponentVM?.searchWords != null) {
                        searchComponentVM?.searchWords?.let {
                            navigatorBar.setHotWords(it[position], needForceRefreshHotWord)
                        }
                    }
                    needForceRefreshHotWord = true
                }
            })
        }
    }

    /**
     * Returns early unless the config and all three hot-word lists are present.
     */
    fun updateHotWord(searchBarResponse: V10SearchBarResponse, needForce: Boolean, curTab: Int) {
        if (searchBarResponse.config == null || searchBarResponse.config.goodsHotWords == null || searchBarResponse.config.factoryHotWords == null || searchBarResponse.config.industryHotWords == null) {
            return
        }
        var config = Config()
        config.isWhiteStyle = "false"
        // Index 0 is goods, 1 is factory and 2 is industry; setSearchWords and the onBind observer
        // read it by tab position, so curTab 1 shows factoryHotWords.
        val searchWordsArray = arrayOfNulls<JSONArray>(3)
        searchWordsArray[0] = searchBarResponse.config.goodsHotWords
        searchWordsArray[1] = searchBarResponse.config.factoryHotWords
        searchWordsArray[2] = searchBarResponse.config.industryHotWords
        this.searchComponentVM?.searchWords = searchWordsArray
        // When searchBarStaticData exists, it fully replaces the local config, so isWhiteStyle
        // "false" applies only without it; bold style is set on whichever one is kept.
        config = if (searchBarResponse.searchBarStaticData != null) searchBarResponse.searchBarStaticData!! else config
        config.setBoldStyle("true")
        // The config reaches the model and the bar before the words are set, so the words show in
        // the new style.
        mSearchComponentModel.setConfig(config)
        navigatorBar.setConfig(config)
        setSearchWords(searchWordsArray, needForce, curTab)
        val instance = V10HomeRepository.getInstance()
        // The component exposure is reported only when the repository holds a search bar
        // component, and it carries the current tab's word list.
        if (instance != null && instance.searchBarComponentDO != null) {
            var componentDO: CTComponentDO = instance.getSearchBarComponentDO()
            SearchComponentReportHelper.reportComponentExpose(componentDO, searchWordsArray[curTab])
        }
    }


    companion object {
        private const val TAG = "SearchComponent"
    }
}
