/*
 * Drives a search result page's tab strip and ViewPager, and builds the fragment shown under each
 * tab. createView takes the tab layout from ViewCacheManager or inflates it, binds a
 * RefactorSearchTabLayoutViewModel to it, and onDestroy gives the layout back to the cache. The
 * host must call bindWithViewPager, bindRootFragment and bindWithSearchAppBarLayout before
 * bindData, because bindData needs the pager and the root fragment's child FragmentManager, and
 * the page factories need the header layout. bindData turns the SearchTabListDO tabs into a
 * ViewPagerAdapter that calls back into this class as its IFragmentGenerator, while changeTab and
 * changeTabColor later match tabs by the tabCode query parameter of each tab URL. Every method and
 * property accessor first asks InstrumentAPI whether the shared companion hook supports its string
 * id and, if so, forwards the call to it and skips its own body.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.theme.DarkTheme
import com.alibaba.wireless.cbukmmcommon.search.theme.LightTheme
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.component.tab.IFragmentGenerator
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter
import com.alibaba.wireless.cybertron.model.CTTabDO
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.roc.component.RocComponent
import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchH5Fragment
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultListFragment
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import com.alibaba.wireless.search.weex.SearchWeexFragment
import com.alibaba.wireless.uikit.dpl.tab.ZTabComponent
import com.alibaba.wireless.uikit.findEnvironment

/**
 * Acts as its own IFragmentGenerator: bindData registers this instance on the adapter, so the
 * adapter's page requests arrive at the getWeexFragment, getCybertronFragment and getH5Fragment
 * methods below.
 */
open class RefactorSearchTabComponent(context: Context) :
    ZTabComponent<SearchTabListDO>(context),
    ISearchTabComponent,
    IFragmentGenerator {
    /**
     * Assigned only by bindWithSearchAppBarLayout and read by getWeexFragment and getH5Fragment,
     * so that bind has to happen before either kind of page is created.
     */
    private lateinit var mHeaderLayout: HeaderLayout

    /**
     * Root fragment whose child FragmentManager hosts the tab pages; while it is null or not
     * added, fragmentManager yields null and bindData builds no adapter.
     */
    protected var mRootFragment: Fragment? = null
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Fragment?
            }
            return field
        }
    /**
     * Assigned by bindWithViewPager; every bindData reuses this same pager and swaps its adapter
     * and listener.
     */
    private lateinit var mViewPager: ViewPager
    /**
     * Assigned in createView together with the view model, so createView must run before
     * bindRootFragment, bindData or the tab-changing methods touch the layout.
     */
    private lateinit var mTabLayout: RefactorSearchTabLayout
    private lateinit var mTabLayoutViewModel: RefactorSearchTabLayoutViewModel
    private lateinit var mPageAdapter: ViewPagerAdapter
    /**
     * Kept so that the next bindData can remove exactly the listener it added before; without this
     * field each rebind would stack one more listener on the pager.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * The cached view and the inflated one both come from the same layout resource, and the cast
     * below relies on that layout's root being a RefactorSearchTabLayout. The view model is built
     * from the environment that findEnvironment returns and is bound before the view is handed
     * back.
     */
    override fun createView(): View {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as View
        }
        var view: View? =
            ViewCacheManager.getInstance().getView(R.layout.ak_tab_component_layout_refactor)
        if (view == null) {
            view = LayoutInflater.from(mContext)
                .inflate(R.layout.ak_tab_component_layout_refactor, null, false)
        }
        mTabLayout = view as RefactorSearchTabLayout
        mTabLayoutViewModel = RefactorSearchTabLayoutViewModel(findEnvironment())
        mTabLayout.bindViewModel(mTabLayoutViewModel)
        return mTabLayout
    }

    /**
     * Runs the base teardown first, then hands the tab layout back to ViewCacheManager instead of
     * dropping it.
     */
    override fun onDestroy() {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this))
        } else {
            super.onDestroy()
            ViewCacheManager.getInstance().releaseView(mTabLayout)
        }
    }

    override fun bindWithViewPager(viewPager: ViewPager) {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this, viewPager))
        } else {
            mViewPager = viewPager
        }
    }

    /**
     * Also passes the fragment on to the tab layout, which requires createView to have set
     * mTabLayout already.
     */
    override fun bindRootFragment(rootFragment: Fragment) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this, rootFragment))
        } else {
            mRootFragment = rootFragment
            mTabLayout.bindRootFragment(rootFragment)
        }
    }

    /**
     * Acts only when the data is a RocComponent that carries a SearchTabListDO and the root
     * fragment is added; otherwise it stops after super.bindData and leaves any earlier adapter on
     * the pager.
     */
    override fun bindData(data: Any) {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this, data))
        } else {
            super.bindData(data)
            if (data is RocComponent) {
                val component = data as RocComponent
                if (component.data is SearchTabListDO) {
                    mData = data.getData() as SearchTabListDO
                    val fragmentManager = fragmentManager
                    if (fragmentManager != null) {
                        val dataArrayList: MutableList<CTTabDO?> =
                            ArrayList<CTTabDO?>()
                        // The tabs are copied into a new list, so the adapter holds its own list
                        // rather than the one inside mData.
                        dataArrayList.addAll((mData as SearchTabListDO).tabs)
                        mPageAdapter = ViewPagerAdapter(fragmentManager)
                        mPageAdapter.setData(dataArrayList)
                        mPageAdapter.setFragmentGenerator(this)
                        // Each call builds a new adapter and replaces the page-change listener
                        // added by an earlier bind on the same ViewPager.
                        mViewPager.setAdapter(mPageAdapter)
                        // Starts with one page kept on each side of the current one, so opening
                        // the result page builds at most two or three pages.
                        mViewPager.setOffscreenPageLimit(1)
                        mPageChangeListener?.let { mViewPager.removeOnPageChangeListener(it) }
                        mPageChangeListener = object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                                if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                    `$surgeonFlag`!!.`surgeon$dispatch`(
                                        "1",
                                        arrayOf<Any?>(
                                            this,
                                            position,
                                            positionOffset,
                                            positionOffsetPixels
                                        )
                                    )
                                }
                            }

                            // Acts only when the pager settles to idle, so a SearchWeexFragment on
                            // the current page gets one updateViewPort call per settle rather than
                            // calls throughout a drag.
                            override fun onPageScrollStateChanged(state: Int) {
                                if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
                                    `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, state))
                                } else {
                                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                                        val fragment: Fragment? = mPageAdapter.getCurrentFragment()
                                        if (fragment is SearchWeexFragment) {
                                            fragment.updateViewPort()
                                        }
                                    }
                                }
                            }

                            // The raise of the offscreen limit is posted to the pager's message
                            // queue rather than applied inside this callback, so it runs after the
                            // current selection has been dispatched.
                            override fun onPageSelected(position: Int) {
                                if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                                    `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, position))
                                } else {
                                    // Captured so the posted Runnable can hand the component, not
                                    // the Runnable, to the hook.
                                    val context: RefactorSearchTabComponent =
                                        this@RefactorSearchTabComponent
                                    // Keep more pages alive once the user has switched tabs
                                    mViewPager.post(object : Runnable {
                                        override fun run() {
                                            if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
                                                `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(context))
                                            } else {
                                                mViewPager.setOffscreenPageLimit(5)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                        mViewPager.addOnPageChangeListener(mPageChangeListener!!)
                        mTabLayout.setupWithViewPager(mViewPager)
                        // The view model receives the whole component, and the colors are then
                        // reset to the light theme, so every rebind starts light regardless of
                        // what changeTabColor set earlier.
                        mTabLayoutViewModel.receive(component)
                        mTabLayout.setTabTextColors(
                            LightTheme.normalColor,
                            LightTheme.selectedColor
                        )
                        mTabLayout.setSelectedTabIndicatorColor(LightTheme.indicatorColor)

                    }
                }
            }
        }
    }

    /**
     * Going through mRocComponent sends the rebind through the same checks as the first bind,
     * including the added-root-fragment condition.
     */
    override fun onDataChange() {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
        } else {
            super.onDataChange()
            // Rebinds from the bound component so the tabs and adapter are rebuilt.
            bindData(mRocComponent)
        }
    }

    /**
     * Yields the child manager only while the root fragment is added, because asking a fragment
     * that is not attached for its child FragmentManager throws; callers get null instead.
     */
    protected val fragmentManager: FragmentManager?
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("10", arrayOf<Any?>(this)) as FragmentManager?
            }
            val fragment = mRootFragment
            return if (fragment != null && fragment.isAdded()) fragment.childFragmentManager else null
        }

    /**
     * Walks the tabs in order and selects the first whose URL tabCode equals the event's; when
     * none match, the selection stays as it was. Example: tabs with tabCode a, b, c and an event
     * for b select index 1.
     */
    override fun changeTab(changeTabEvent: ChangeTabEvent) {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, changeTabEvent))
        } else {
            var index = 0
            for (tabDO in (mData as SearchTabListDO).tabs) {
                // Escape '#' so the query after it is still parsed
                val url = tabDO.url.replace("#", "%23")
                val urlParams = Uri.parse(url)
                val backendCode = urlParams.getQueryParameter("tabCode")
                if (changeTabEvent.tabCode == backendCode) {
                    mTabLayout.selectTab(index)
                    break
                }
                index++
            }
        }
    }

    /**
     * For each tab it rebuilds the tag map before setting the light flag: tabCode comes from the
     * tab URL, and behindHasPop is "true" only when the previous tab has a non-empty content
     * description. Example: if only tab 1 has a description, tab 2 gets behindHasPop "true" while
     * tabs 0, 1 and 3 get "false". Tab index i is read against tabs[i] in mData, so the strip and
     * the data must list tabs in the same order.
     */
    override fun changeTabColor(isLight: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, isLight))
        } else {
            for (i in 0..<mTabLayout.tabCount) {
                val tab = mTabLayout.getTabAt(i)
                if (tab != null) {
                    val url = (mData as SearchTabListDO).tabs.get(i).url
                        .replace("#", "%23")
                    val urlParams = Uri.parse(url)
                    val backendCode = urlParams.getQueryParameter("tabCode")
                    val tag: MutableMap<String, String> =
                        HashMap<String, String>()
                    tag["tabCode"] = backendCode
                    // The first tab has no tab before it, so it always gets "false".
                    if (i != 0) {
                        val preTab = mTabLayout.getTabAt(i - 1)
                        val contentDescription = preTab?.getContentDescription()
                        if (!TextUtils.isEmpty(contentDescription)) {
                            tag["behindHasPop"] = "true"
                        } else {
                            tag["behindHasPop"] = "false"
                        }
                    } else {
                        tag["behindHasPop"] = "false"
                    }
                    mTabLayout.getTabAt(i)!!.setTag(tag)
                    mTabLayout.getTabAt(i)!!.setLight(isLight)
                }
            }

            // Once every tab has its flag, the strip-wide text and indicator colors switch to the
            // matching theme.
            if (isLight) {
                mTabLayout.setTabTextColors(
                    LightTheme.normalColor,
                    LightTheme.selectedColor
                )
                mTabLayout.setSelectedTabIndicatorColor(LightTheme.indicatorColor)
            } else {
                mTabLayout.setTabTextColors(
                    DarkTheme.normalColor,
                    DarkTheme.selectedColor
                )
                mTabLayout.setSelectedTabIndicatorColor(DarkTheme.indicatorColor)
            }
        }
    }

    override fun bindWithSearchAppBarLayout(headerLayout: HeaderLayout) {
        if (InstrumentAPI.support(`$surgeonFlag`, "13")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("13", arrayOf(this, headerLayout))
        } else {
            mHeaderLayout = headerLayout
        }
    }

    /**
     * Builds the page with the URL in both URL arguments, an empty JSONObject and an empty map,
     * then connects it to the header layout stored by bindWithSearchAppBarLayout.
     */
    override fun getWeexFragment(url: String): Fragment {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, url)) as Fragment
        }
        val tabFragment: SearchWeexFragment =
            SearchWeexFragment.newInstance(url, url, JSONObject(), emptyMap<String, String>())
        tabFragment.onBindSearchAppBarLayout(mHeaderLayout)
        return tabFragment
    }

    /**
     * The no-argument form returns null unless the hook handles the call.
     */
    override fun getCybertronFragment(): Fragment? {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("15", arrayOf<Any?>(this)) as Fragment?
        }
        return null
    }

    /**
     * The activity comes from the root fragment and is null when none is bound; the page also gets
     * the total tab count and the root fragment as its super fragment.
     */
    override fun getCybertronFragment(url: String): Fragment {
        if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("16", arrayOf<Any?>(this, url)) as Fragment
        }
        val context = if (mRootFragment != null) mRootFragment!!.getActivity() else null
        val tabFragment: SearchResultListFragment =
            SearchResultListFragment.newInstance(
                context,
                url,
                (mData as SearchTabListDO).tabs.size
            )
        tabFragment.setSuperFragment(mRootFragment)
        return tabFragment
    }

    /**
     * Like getWeexFragment, it ties the page to the header layout, and it also passes the total
     * tab count.
     */
    override fun getH5Fragment(url: String): Fragment {
        if (InstrumentAPI.support(`$surgeonFlag`, "17")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, url)) as Fragment
        }
        val tabFragment: SearchH5Fragment =
            SearchH5Fragment.newInstance(url, (mData as SearchTabListDO).tabs.size)
        tabFragment.onBindSearchAppBarLayout(mHeaderLayout)
        return tabFragment
    }

    /**
     * Returns the same root fragment that fragmentManager takes its child manager from.
     */
    override fun getParentFragment(): Fragment? {
        if (InstrumentAPI.support(`$surgeonFlag`, "18")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("18", arrayOf<Any?>(this)) as Fragment?
        }
        return mRootFragment
    }

    /**
     * Takes the page id from the page context of the bound component, or returns an empty string
     * when there is no component or no component context.
     */
    override fun getPageLifeId(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("19", arrayOf<Any?>(this)) as String
        }
        return if (mRocComponent != null && mRocComponent.getComponentContext() != null) mRocComponent.getComponentContext().getPageContext().pageId else ""
    }

    /**
     * True only when the URL's __weex__ query parameter equals the exact string "true". A parse
     * failure is printed and rethrown while Global.isDebug() is true, and gives false otherwise.
     */
    private fun isRoc(url: String): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "20")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, url)) as Boolean
        }
        try {
            val uri = Uri.parse(url)
            return "true" == uri.getQueryParameter("__weex__")
        } catch (e: Exception) {
            e.printStackTrace()
            if (Global.isDebug()) throw e
        }
        return false
    }

    /**
     * Reports SearchTabListDO, the same type that bindData checks for and casts mData to.
     */
    override fun getTransferClass(): Class<SearchTabListDO> {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as Class<SearchTabListDO>
        }
        return SearchTabListDO::class.java
    }

    /**
     * One hook is held for all instances, so a single assignment reroutes the calls of every
     * instance at once.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
