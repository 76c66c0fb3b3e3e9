/*
 * Builds a tabbed shop page. onCreateView inflates a layout holding a tab strip, a ViewPager and a
 * content container whose coordinator behavior can expand or collapse, and links tab and pager
 * selection to each other. onBindView parses the "nav" protocol's menu array into an ordered map
 * of NavItem entries, each with its own H5 fragment. It then feeds them to the pager adapter and
 * tab strip and selects the tab whose id matches the page's initial tab id. The map's insertion
 * order is the tab order used by both selection listeners and by dispatchAction, and onCreateView
 * must run before onBindView because binding reaches the views only through the nullable fields it
 * sets.
 */
package com.alibaba.wireless.shop.component.impl

import app.nav3.NavItemPagerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.behavior.DefaultContentBehavior
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.entity.PreFetchBean
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.runTask
import com.alibaba.wireless.shop.ext.toStringMap
import com.alibaba.wireless.shop.fragment.WNH5Fragment
import com.alibaba.wireless.shop.fragment.WNLazyFragment
import com.alibaba.wireless.shop.model.PreFetchRepository
import com.alibaba.wireless.shop.view.NavTabLayout
import com.alibaba.wireless.shop.view.ScrollConfigViewpager
import com.alibaba.wireless.shop.view.api.IShopView
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil
import app.shop.component.ShopComponent
import hotswap.PatchSwitch

/**
 * 自定义Tab
 */
class NavComponent(dataReferenceKey: List<String>): ShopComponent(dataReferenceKey) {

    private var tabLayout: NavTabLayout? = null
    private var contentView: LinearLayout? = null
    private var viewPager: ScrollConfigViewpager? = null
    private var pagerAdapter: NavItemPagerAdapter? = null
    private var contentBehavior: DefaultContentBehavior? = null
    /**
     * Key order is tab order; positions from the pager and tab strip are resolved by indexing its
     * values, so it must stay in step with the adapter's items.
     */
    private var navItemMap: LinkedHashMap<String, NavItem> = linkedMapOf()
    /**
     * Starts true and is switched off for the component's remaining life once isTabEnabled sees
     * the patch switch on; after that updateBehavior never expands or collapses the content.
     */
    private var interceptEnabled = true

    override fun onBindView(viewHolder: IComponent.ViewHolder, data: Map<String, Protocol>) {
        // bindData
        val rootChild = data[type()]?.structure?.get("root")?.children?.getOrNull(0)
        val dataObjRaw = data[type()]?.getComponent()?.get(rootChild)?.getData()
        val newMenuObj = "newMenuObj".getJsonValue<JSONArray>(dataObjRaw)
        // Without a menu array nothing is bound and the views keep their previous state.
        if (newMenuObj == null) {
            return
        }

        val initTabId = viewHolder.iShopView.shopViewModel.pageInfo.initTabId

        val isNotNeedLogin = "buildInData".getJsonValue<Boolean>(dataObjRaw)

        // Stays 0 when no item's id equals initTabId, so the first tab is selected by default.
        var navIndex = 0
        val navItems = linkedMapOf<String, NavItem>()
        newMenuObj.forEachIndexed { index, itemObj ->
            if (itemObj is JSONObject) {
                // id and uri are required: a menu object missing either throws a
                // NullPointerException here and aborts the whole bind.
                val id = "id".getJsonValue<String>(itemObj)!!
                val uri = "uri".getJsonValue<String>(itemObj)!!
                val uriIcon = "normalIcon".getJsonValue<String>(itemObj)
                val name = "name".getJsonValue<String>(itemObj)
                val spm = "spm".getJsonValue<String>(itemObj)
                val url = viewHolder.iShopView.pageInfo.originUrlBase64
                val fragment = WNH5Fragment.newInstance(url, uri, id, initTabId == id)

                val offerTotalCount = "offerTotalCount".getJsonValue<String>(itemObj)

                val trackInfoObj = "trackInfo".getJsonValue<JSONObject>(itemObj)
                val trackInfo = trackInfoObj.toStringMap()

                val preFetchList = parsePreFetchList("preFetch".getJsonValue<JSONArray>(itemObj))

                val item = NavItem(id, uri, uriIcon, name, spm, fragment, offerTotalCount, trackInfo, preFetchList)
                // A repeated id replaces the earlier item but keeps the earlier item's position in
                // the map.
                navItems[id] = item

                if (initTabId == id) {
                    // The index counts map keys, not array slots, so skipped entries don't shift
                    // it; e.g. menu [x, {id:a}, {id:b}] with initTabId b gives 1.
                    navIndex = navItems.keys.indexOf(id)
                }
            }
        }
        navItemMap = navItems
        pagerAdapter?.setNavItems(navItems)
        pagerAdapter?.notifyDataSetChanged()

        // 更改 tabLayout的Item name
        tabLayout?.setData(navItemMap.values.toList(), navIndex)

        if(navItemMap.size > 0){
            // Setting the offscreen limit to the tab count keeps every tab's page alive.
            viewPager?.setOffscreenPageLimit(navItemMap.size)
            ComponentLogger.log("componentNavData", "navDataSize:${navItemMap.size}")
        } else{
            ComponentLogger.log("componentNavError", "navComponent data isNull")
        }

        // 滚动tab选中当前位置
        tabLayout?.post {
            // Runs after the tab strip's queued layout; the content is moved down by the shop
            // view's first step height, then expanded unless isTabEnabled refuses the initial tab.
            runTask {
                val firstStepHeight = viewHolder.iShopView.firstStepHeight
                contentView?.translationY = firstStepHeight
                if(isTabEnabled(initTabId)){
                    contentBehavior?.expand()
                }
            }
            tabLayout?.setCurrentTabSilent(navIndex)
        }
        // The pager jumps at once without animation, while the tab strip is synced later in the
        // posted block.
        viewPager?.setCurrentItemSilent(navIndex, false)

        // viewExpose tracker
        // 底tab tracker
        if(navIndex == 0){
            // Page appear is tracked here only when position 0 is selected, which covers both a
            // matching first tab and no match at all.
            val firstNavItem = navItemMap.values.firstOrNull()
            firstNavItem?.let {
                viewHolder.iShopView.trackPageAppear(it)
            }
        }

        // 底tab expose
        (navItemMap[initTabId]?.trackInfo as? LinkedHashMap<String, String>)?.put(
            "spm-cnt",
            "a262to.11649689/native.navfotter.tab"
        )
        // Exposure uses the initial tab's track info, which is null if initTabId matched no item.
        DataTrack.getInstance().viewExpose("Page_MellerelM1688ComPageIndexIndex",
            "/1688.shop.navfotter.tab",
            System.currentTimeMillis(),
            navItemMap[initTabId]?.trackInfo)
    }

    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {
        // The adapter starts empty and onBindView fills it.
        pagerAdapter = NavItemPagerAdapter(linkedMapOf(), iShopView.getFragManager())
        val rootView = LayoutInflater.from(context).inflate(R.layout.component_nav, iShopView.rootContainer, false)

        contentView = rootView.findViewById<View>(R.id.ll_content) as? LinearLayout
        val contentLayoutParams = contentView?.layoutParams as? CoordinatorLayout.LayoutParams
        contentBehavior = contentLayoutParams?.behavior as? DefaultContentBehavior

        tabLayout = rootView.findViewById<View>(R.id.mTabLayout) as? NavTabLayout

        viewPager = rootView.findViewById<View>(R.id.mViewPager) as? ScrollConfigViewpager
        viewPager?.apply {
            adapter = pagerAdapter
        }
        // On pager selection, the listener silently syncs the tab strip, tracks the scroll tab,
        // notifies the shop view, adjusts the content behavior and starts this tab's interval
        // prefetch.
        viewPager?.setSelectedUnit { pos, _ ->
            tabLayout?.setCurrentTabSilent(pos)

            navItemMap.values.toList().getOrNull(pos)?.let { item ->
                val spm = "/1688.shop.navfotter.scrolltab"
                item.trackInfo["tabId"] = item.id
                item.trackInfo["spm-cnt"] = "a262to.11649689/native.navfotter.scrolltab"
                iShopView.viewTrack(spm, item.trackInfo, false)
                iShopView.onNavTabSelected(item)
                updateBehavior(item)
                PreFetchRepository.preFetchTabInterval(item)

                // The range check guards the adapter lookup; a lazy fragment is flagged so it runs
                // its on-visible work.
                if (pos in 0 until (pagerAdapter?.count ?: 0)) {
                    val fragment = pagerAdapter?.getItem(pos)
                    if (fragment is WNLazyFragment) {
                        fragment.invokeOnVisible = true
                    }
                }
            }
        }

        // Tab taps move the pager through selectPage, then record tab tracking and adjust the
        // behavior; unlike the pager listener, this one neither notifies the shop view nor
        // prefetches.
        tabLayout?.setSelectedUnit { item, pos ->
            selectPage(pos)

            val spm = "/1688.shop.navfotter.tab"
            item.trackInfo["tabId"] = item.id
            item.trackInfo["spm-cnt"] = "a262to.11649689/native.navfotter.tab"
            iShopView.viewTrack(spm, item.trackInfo, false)
            updateBehavior(item)
        }

        try {
            // Raises ViewPager's private touch slop to 50dp by reflection, so a drag must travel
            // further before paging starts; any failure is logged and the default slop is kept.
            val mTouchSlopField = ViewPager::class.java.getDeclaredField("mTouchSlop").apply {
                isAccessible = true
            }
            // NavComponent mTouchSlop 50dp 阈值
            mTouchSlopField.setInt(viewPager, DensityUtil.dipToPixel(50f))
        } catch (e: java.lang.Exception) {
            ComponentLogger.log("unExpectedError", "reflect mTouchSlop error:$e")
            e.printStackTrace()
        }

        return IComponent.ViewHolder(rootView, iShopView)
    }

    override fun onDestroy() {
        // The adapter's fragments are cleared from the pager before the tab views are dropped.
        viewPager?.let { pagerAdapter?.clearAllItems(it) }
        tabLayout?.removeAllViews()
    }

    override fun type() = "nav"

    /**
     * navToTab takes a tab id, selects its position in both views and returns true only for a
     * known id; navTransform moves the content vertically but still returns false.
     */
    override fun dispatchAction(action: String, value: Any?): Boolean {
        if (action == "navToTab") {
            if (value is String) {
                navItemMap.keys.indexOf(value).takeIf { it >= 0 }?.let {
                    tabLayout?.setCurrentTabSilent(it)
                    viewPager?.setCurrentItemSilent(it, true)
                    return true
                }
            }
        } else if (action == "navTransform") {
            if(value is Float){
                contentView?.translationY = value
            }
        }

        return false
    }


    /**
     * Returns whether content should be expanded for a tab; with the patch switch on it also turns
     * interception off permanently.
     */
    private fun isTabEnabled(tabId: String): Boolean{
        if(PatchSwitch.isEnabled){
            interceptEnabled = false
            return false
        }

        // these tabs keep the content collapsed
        if(tabId == "index" || tabId == "factoryinfo" || tabId == "creditdetail"){
            return false
        }
        return true
    }

    /**
     * Changes state only when needed: it expands content that isn't expanded for allowed tabs and
     * collapses expanded content for the others.
     */
    private fun updateBehavior(item: NavItem) {
        if(interceptEnabled){
            if (isTabEnabled(item.id)) {
                if (contentBehavior?.expanded != true) {
                    contentBehavior?.expand()
                }
            } else {
                if (contentBehavior?.expanded == true) {
                    contentBehavior?.collapse()
                }
            }
        }
    }

    /**
     * Out-of-range positions, including any position while the adapter is empty, are logged and
     * ignored.
     */
    private fun selectPage(pos: Int){
        if (pos in 0 until (pagerAdapter?.count ?: 0)) {
            val item = pagerAdapter?.getItem(pos)
            if (item is WNLazyFragment) {
                item.invokeOnVisible = true
            }
            viewPager?.setCurrentItemSilent(pos, false)
        } else {
            ComponentLogger.log("componentNavError", "pos is invalid:$pos")
        }
    }

    /**
     * A null array yields an empty list; each object's param object is flattened to a string map.
     */
    private fun parsePreFetchList(preFetchArray: JSONArray?): List<PreFetchBean> {
        val list = ArrayList<PreFetchBean>()
        if (preFetchArray != null) {
            for (i in 0 until preFetchArray.size) {
                val preFetchObj = preFetchArray.get(i)
                if (preFetchObj !is JSONObject) {
                    // Parsing stops at the first non-object element, so any later entries are
                    // dropped even if they are objects.
                    break
                }
                val bean = PreFetchBean()
                bean.version = preFetchObj.getString("v")
                bean.preFetchType = preFetchObj.getString("prefetchType")
                bean.api = preFetchObj.getString("api")
                bean.param = preFetchObj.getJSONObject("param")?.toStringMap()
                list.add(bean)
            }
        }
        return list
    }

    // Walks the dot-separated path through JSON objects and arrays; String results also accept JSON and simple values as text
    private inline fun <reified T> String.getJsonValue(initValue: Any?): T? {
        var newValue: Any? = initValue
        // For path "a.1" on {a:[x,y]}, the object step yields the array and index 1 yields y; a
        // bad index or a non-container midway returns null.
        for (key in this.split(".")) {
            newValue = when (val current = newValue) {
                is JSONObject -> current.get(key)
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    if (index != null && index >= 0 && index < current.size) {
                        current.get(index)
                    } else {
                        return null
                    }
                }
                else -> return null
            }
        }
        // "" is T checks at the reified type whether a String is wanted; objects and arrays are
        // then serialized and Boolean or Int become text, while other numbers fall through to the
        // cast.
        if ("" is T) {
            when (newValue) {
                is JSONObject, is JSONArray -> return JSON.toJSONString(newValue) as T
                is Boolean, is Int -> return newValue.toString() as T
            }
        }
        // A type mismatch gives null instead of throwing.
        return newValue as? T
    }

    /**
     * Creates components keyed to the "nav" reference, the same key type() returns for the
     * protocol lookup.
     */
    class NavComponentBuilder: IComponent.Builder {
        override fun build(): ShopComponent {
            return NavComponent(dataReferenceKey())
        }

        override fun dataReferenceKey(): List<String> {
            return listOf("nav")
        }
    }

}
