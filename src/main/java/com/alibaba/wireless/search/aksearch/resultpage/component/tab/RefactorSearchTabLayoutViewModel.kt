/*
 * Builds one search result scene per entry of a search tab list, registers them in the
 * environment's shared "SceneManager", and styles, tags and tracks the tab bar to match. receive
 * has to run first, because it fills mTabListDTO and adds the scenes in tab order, and every later
 * tab callback reads tabs[i] and scene i by the same position. Selecting a tab makes its scene
 * current, copies its tabCode and vertical flag into the FilterManager singleton, moves a "normal"
 * floating caption into ContainerCache, and posts theme and feedback resets. Clicks and reselects
 * start a data prefetch for H5 tabs, recorded in mH5PrefetchedSet. Each callback first asks
 * InstrumentAPI whether the surgeon hook supports it, and if so hands the call over and returns.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab

import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cbukmmcommon.search.scene.RenderType
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager
import com.alibaba.wireless.cbukmmcommon.search.theme.LightTheme
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.container.zenlarex.preload.CommonDataPrefetchHelper
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.roc.component.RocComponent
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager
import com.alibaba.wireless.search.aksearch.init.SearchConfig
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.event.OnChangeThemeEvent
import com.alibaba.wireless.search.aksearch.resultpage.event.OnTabSelectEvent
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity
import com.alibaba.wireless.search.refactor.scene.AndroidSearchResultScene
import com.alibaba.wireless.uikit.Environment
import com.alibaba.wireless.uikit.dpl.tab.ZTabLayoutViewModel
import com.taobao.application.common.ApmManager

import de.greenrobot.event.EventBus

class RefactorSearchTabLayoutViewModel(environment: Environment?) : ZTabLayoutViewModel<SearchTabListDO?>(environment) {
    /**
     * Names the ContainerCache created in init.
     */
    private val CACHE_SUFFIX = "KEY_SEARCH_RESULT"
    /**
     * Prefix of the cache key in onTabSelected: a vertical flag "apparel" gives
     * "BUBBLE_LABEL_apparel", and a null flag gives "BUBBLE_LABEL_null".
     */
    private val CACHE_KEY = "BUBBLE_LABEL"
    private val mCache: ContainerCache

    /**
     * Shared by onTabClicked and onTabReselected: checked before an H5 prefetch starts and filled
     * with the prefetch helper's key once it has started.
     */
    private val mH5PrefetchedSet: HashSet<String>

    /**
     * Rebuilds every scene from the received tab list, then styles and tags each tab, extends the
     * exposure tracking data and pushes the result with update().
     */
    fun receive(rocComponent: RocComponent) {
        val surgeon = `$surgeonFlag`
        // When the surgeon hook reports support for "1", it runs in place of the body below.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon?.`surgeon$dispatch`("1", arrayOf<Any?>(this, rocComponent))
            return
        }
        // Data of any other type is ignored, and the earlier tab list and scenes stay as they
        // were.
        if (rocComponent.data !is SearchTabListDO) {
            return
        }
        mTabListDTO = rocComponent.data as SearchTabListDO
        val explainMap: SparseArray<String> = SparseArray<String>()
        val sceneManager = environment?.getData("SceneManager") as SearchResultSceneManager?
        sceneManager?.release()
        // A null tab list throws here. Scenes are added in tab order, so the scene at index i
        // belongs to tabs[i].
        val range = mTabListDTO?.tabs?.indices!!
        val step = 1
        var i = range.first
        val last = range.last
        while (i <= last) {
            val tabDO = mTabListDTO?.tabs?.get(i)
            // '#' is encoded first so that Uri.parse keeps it in the query value. Without this,
            // "x?tabCode=a#b" would end the query at '#' and lose "#b".
            val url = tabDO?.url?.replace("#", "%23")
            val uri = Uri.parse(url)
            // The tab's own field wins, and the url query parameter is the fallback.
            val verticalProductFlag = if (!TextUtils.isEmpty(tabDO?.verticalProductFlag)) tabDO?.verticalProductFlag else uri.getQueryParameter(
                "verticalProductFlag"
            )
            val tabCode = uri.getQueryParameter("tabCode")
            // In this pass, only the first tab's tabCode reaches FilterManager, and an empty code
            // leaves the current one unchanged.
            if (i == 0) {
                if (!TextUtils.isEmpty(tabCode)) {
                    FilterManager.getInstance().setTabCode(tabCode)
                }
            }
            val searchResultScene: SearchResultScene =
                AndroidSearchResultScene()
            searchResultScene.setVerticalProductFlag(verticalProductFlag)
            searchResultScene.setTabCode(tabCode)
            val renderType = tabDO?.renderType
            if (renderType != null) {
                searchResultScene.setRenderType(renderType)
            }
            searchResultScene.setPageUrl(tabDO?.url)
            // Each tabCode's filter model takes the vertical flag, and its keywords seed the new
            // scene's keyword filter.
            val filterModel = FilterManager.getInstance().getFilterModel(tabCode)
            filterModel.verticalProductFlag = verticalProductFlag
            searchResultScene.setPassParams(
                ApmManager.getTopActivity().getIntent().getStringExtra("passParams")
            )
            searchResultScene.getFilterManager().addKeywordFilter(filterModel.keywords)
            sceneManager?.addScene(searchResultScene)
            // In MiniSearchSemiFloatActivity every tab sets the current scene, so the last tab
            // ends as current. Otherwise the selected tab does.
            if ((tabDO?.selected == true || environment?.lifecycleOwner is MiniSearchSemiFloatActivity) && sceneManager != null) {
                sceneManager?.setCurrentScene(searchResultScene)
            }
            if (i == last) {
                break
            }
            i += step
        }
        // Writes the rebuilt manager back under the same key that the tab callbacks read.
        environment?.updateData("SceneManager", sceneManager)
        if (explainMap.size() > 2) {
            explainMap.removeAt(Math.floor(Math.random() * explainMap.size()).toInt())
        }

        //ui
        renderData?.setNormalColor(LightTheme.getNormalColor())
        renderData?.setSelectedColor(LightTheme.getSelectedColor())
        renderData?.setSelectIndicatorColor(LightTheme.getIndicatorColor())
        // With a single tab, or none, the tab bar gets height 0.
        renderData?.setLayoutHeight(
            if (mTabListDTO?.tabs?.size!! > 1) SearchConfig.getInstance()
                .getUIFrameConfig().getTabBarHeight() else 0
        )
        val stringBuilder = StringBuilder()
        val intRange = mTabListDTO?.tabs?.indices!!
        val step1 = 1
        var j = intRange.first
        val last1 = intRange.last
        while (j <= last1) {
            val tabDO = mTabListDTO?.tabs?.get(j)
            // Tab views are read by the same index as the tab data.
            val tab = mTabs?.get(j)
            tab?.setLight(true)
            val url = tabDO?.url?.replace("#", "%23")
            val uri = Uri.parse(url)
            val tabCode = uri.getQueryParameter("tabCode")
            val tabTagMap: MutableMap<String, String> =
                HashMap()
            // The tag carries tabCode and behindHasPop for each tab.
            tabTagMap.put("tabCode", tabCode)
            if (explainMap.indexOfKey(j) >= 0) {
                val explainText = explainMap[j]
                if (!TextUtils.isEmpty(explainText)) {
                    tab?.setContentDescription(explainText)
                    // The text before the first "Tab" names the tab in tracking, e.g. "priceTab"
                    // gives "price"; a url without tabCode gives an empty name.
                    stringBuilder.append(if (tabCode != null) tabCode.split("Tab").toTypedArray()[0] else "")
                    stringBuilder.append(":")
                    stringBuilder.append(explainText)
                    stringBuilder.append("/")
                }
            }
            // behindHasPop is "true" only when the tab before this one has a content description.
            // The first tab is always "false".
            if (j != 0) {
                val behindTab = mTabs?.get(j - 1)
                val contentDescription = behindTab?.contentDescription
                if (!TextUtils.isEmpty(contentDescription)) {
                    tabTagMap.put("behindHasPop", "true")
                } else {
                    tabTagMap.put("behindHasPop", "false")
                }
            } else {
                tabTagMap.put("behindHasPop", "false")
            }
            tab?.setTag(tabTagMap)
            // A blank image url leaves the tab's existing light or dark image in place.
            if (!TextUtils.isEmpty(tabDO?.lightModeImage) && tab != null) {
                tab.setLightTabImageUrl(tabDO?.lightModeImage)
            }
            if (!TextUtils.isEmpty(tabDO?.darkModeImage) && tab != null) {
                tab.setDarkTabImageUrl(tabDO?.darkModeImage)
            }
            // A selected tab sets the current item and is selected in the tab bar.
            if (tabDO?.selected == true) {
                renderData?.setCurrentItem(j)
                tab?.select()
            }
            if (j == last1) {
                break
            }
            j += step1
        }
        // Adds "haveTips@" plus the builder plus "^" to expoData only when expoData doesn't
        // already contain the builder. For example, "price:Hot/" gives expoData +
        // "haveTips@price:Hot/^". An empty builder is always contained, so nothing is added.
        if (rocComponent.getOriginalData().getJSONObject("trackInfo") != null && rocComponent.getOriginalData()
                .getJSONObject("trackInfo").getString("expoData") != null
        ) {
            val expoData =
                rocComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData")
            if (!expoData.contains(stringBuilder)) {
                (rocComponent.getOriginalData().getJSONObject("trackInfo"))
                    .put(
                        "expoData",
                        rocComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData") + "haveTips" +
                                "@" + stringBuilder + "^"
                    )
            }
        }
        update()
    }

    /**
     * Handles a tap on a tab: starts an H5 prefetch if one is due, fills or clears haveTips in the
     * click args, sends click tracking and posts OnTabSelectEvent.
     */
    override fun onTabClicked(currentIndex: Int, clickedTab: Tab) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon?.`surgeon$dispatch`("2", arrayOf<Any?>(this, currentIndex, clickedTab))
            return
        }
        // A tap on the tab that is already current does nothing here.
        if (currentIndex == clickedTab.position) {
            return
        }
        val tabDO = mTabListDTO?.tabs?.get(clickedTab.position)
        val sceneManager =
            environment?.getData("SceneManager") as SearchResultSceneManager?
        val searchResultScene = sceneManager?.getScenes()?.get(clickedTab.position)

        // h5 prefetch
        if (searchResultScene != null && RenderType.H5 == searchResultScene.getRenderType() && !TextUtils.isEmpty(
                searchResultScene.getPageUrl()
            )
            && !mH5PrefetchedSet.contains(searchResultScene.getPageUrl())
        ) {
            // Runs only for an H5 scene that has a non-empty page url not yet found in
            // mH5PrefetchedSet.
            CommonDataPrefetchHelper.getInstance()
                .startPrefetch(Uri.parse(searchResultScene.getPageUrl()))
            mH5PrefetchedSet.add(
                CommonDataPrefetchHelper.getInstance().getUrlKey(
                    searchResultScene.getPageUrl()
                )
            )
        }
        val trackInfo = tabDO?.trackInfo
        var clickArgs: JSONObject? = null
        // clickArgs stays null unless trackInfo.uiTrackInfo has click.args.
        if (trackInfo?.uiTrackInfo != null && trackInfo.uiTrackInfo.getJSONObject("click") != null && trackInfo.uiTrackInfo.getJSONObject(
                "click"
            ).getJSONObject(
                "args"
            ) != null
        ) {
            clickArgs = trackInfo.uiTrackInfo.getJSONObject("click").getJSONObject("args")
        }
        // A tab with a caption gets haveTips as tabCode prefix + ":" + caption, so "priceTab" with
        // "Hot" gives "price:Hot". A tab without a caption has any earlier haveTips removed.
        if (!TextUtils.isEmpty(clickedTab.contentDescription)) {
            if (clickArgs != null && !TextUtils.isEmpty(
                    searchResultScene?.getTabCode()
                )
            ) {
                val tabCode = searchResultScene?.getTabCode()
                var tabCodeArray: Array<String>? = null
                if (searchResultScene != null && tabCode != null) {
                    tabCodeArray = tabCode.split("Tab").toTypedArray()
                }
                clickArgs.put(
                    "haveTips",
                    (if (tabCodeArray != null) tabCodeArray[0] else null).toString() + ":" + clickedTab.contentDescription
                )
            }
        } else {
            clickArgs?.remove("haveTips")
        }
        // Tracking is sent before OnTabSelectEvent is posted.
        ClickHelper.clickComponent("click", trackInfo)
        environment?.postEvent(OnTabSelectEvent())
    }

    /**
     * Makes the scene at index current and syncs FilterManager and the render data to it.
     */
    override fun onTabSelected(index: Int, tab: Tab) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon?.`surgeon$dispatch`("3", arrayOf<Any?>(this, index, tab))
            return
        }
        // Throws if the tab at index isn't a SearchTabDO.
        val tabDO = mTabListDTO?.tabs?.get(index) as SearchTabDO
        val sceneManager =
            environment?.getData("SceneManager") as SearchResultSceneManager?
        val searchResultScene = sceneManager?.getScenes()?.get(index)
        // The scene is made current before the manager is written back and before the render type
        // is read below.
        sceneManager?.setCurrentScene(searchResultScene)
        environment?.updateData("SceneManager", sceneManager)
        FilterManager.getInstance().setVerticalProductFlag(searchResultScene?.getVerticalProductFlag())
        FilterManager.getInstance().setTabCode(searchResultScene?.getTabCode())
        // A "normal" floating caption is saved under the vertical-flag key and cleared from the
        // tab, so later tab taps no longer see it.
        if (!TextUtils.isEmpty(tab.contentDescription) && "normal" == tabDO.floatingTextType) {
            val key = CACHE_KEY + '_' + searchResultScene?.getVerticalProductFlag()
            mCache.put(key, tab.contentDescription)
            tab.setContentDescription(null)
        }
        // Asks listeners to reapply the theme and resets FeedbackManager.
        EventBus.getDefault().post(OnChangeThemeEvent())
        FeedbackManager.reset()
        val currentRenderType = sceneManager?.getCurrentScene()?.getRenderType()
        renderData?.setCurrentItem(index)
        // Fold and pin areas are shown only when the current scene renders as CYBERT.
        renderData?.setShowFoldArea(RenderType.CYBERT == currentRenderType)
        renderData?.setShowPinArea(RenderType.CYBERT == currentRenderType)
        update()
    }

    /**
     * Does nothing beyond the surgeon hook check.
     */
    override fun onTabUnselected(index: Int, tab: Tab) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon?.`surgeon$dispatch`("4", arrayOf<Any?>(this, index, tab))
            return
        }
    }

    /**
     * Copies the current scene's vertical flag and tabCode into FilterManager again, and starts
     * the same one-time H5 prefetch as a tap does.
     */
    override fun onTabReselected(index: Int, tab: Tab) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon?.`surgeon$dispatch`("5", arrayOf<Any?>(this, index, tab))
            return
        }
        val sceneManager =
            environment?.getData("SceneManager") as SearchResultSceneManager?
        val searchResultScene = sceneManager?.getCurrentScene()
        FilterManager.getInstance().setVerticalProductFlag(searchResultScene?.getVerticalProductFlag())
        FilterManager.getInstance().setTabCode(searchResultScene?.getTabCode())
        val currentRenderType = searchResultScene?.getRenderType()
        if (searchResultScene != null && RenderType.H5 == currentRenderType && !TextUtils.isEmpty(
                searchResultScene.getPageUrl()
            )
            && !mH5PrefetchedSet.contains(searchResultScene.getPageUrl())
        ) {
            CommonDataPrefetchHelper.getInstance()
                .startPrefetch(Uri.parse(searchResultScene.getPageUrl()))
            mH5PrefetchedSet.add(
                CommonDataPrefetchHelper.getInstance().getUrlKey(
                    searchResultScene.getPageUrl()
                )
            )
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Creates the cache named by CACHE_SUFFIX and the empty prefetch set before any callback can
     * use them.
     */
    init {
        mCache = ContainerCache(CACHE_SUFFIX)
        mH5PrefetchedSet = HashSet()
    }
}
