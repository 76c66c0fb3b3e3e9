package com.alibaba.wireless.home.component.theme

import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.BaseComponent
import com.alibaba.wireless.home.newb.adapter.NewBHomeAdapter
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean
import com.alibaba.wireless.home.newb.v2.util.BPageConfigUtil
import com.alibaba.wireless.home.newb.v2.view.HomeLayoutContainer2BV2
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter
import com.alibaba.wireless.home.v10.tab.V11MroHomeTabLayout
import com.alibaba.wireless.home.v10.util.GrayManager
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B
import com.alibaba.wireless.home.v11.business.adapter.V11HomeAdapter2B
import app.search.monitor.SemiFloatHelper
import logging.AppLogger

/**
 * B 端首页的主题（大促氛围）：按推广配置给 tab 文字、头部背景、子页 tab 栏、列表背景、搜索框边框、
 * 下拉刷新和黑白模式换肤。
 */
class BThemeComponent(lifeCycleOwner: LifecycleOwner) : BaseComponent(lifeCycleOwner) {

    private var tabLayout: V11MroHomeTabLayout? = null
    private var layoutContainer: HomeLayoutContainer2BV2? = null
    private var navigatorBar: V11HomeNavigatorMarqueeWordBar2B? = null
    private var tabAdapter: IHomeTabAdapter? = null

    private var isHidden = false
    private var isTopWhiteStyle = false
    private var isWhiteStyleForTabs = false

    /**
     * The views the theme is applied to; any of them may be null and is then skipped.
     */
    fun init(
        tabLayout: V11MroHomeTabLayout?,
        layoutContainer: HomeLayoutContainer2BV2?,
        navigatorBar: V11HomeNavigatorMarqueeWordBar2B?,
        tabAdapter: IHomeTabAdapter?
    ) {
        this.tabLayout = tabLayout
        this.layoutContainer = layoutContainer
        this.navigatorBar = navigatorBar
        this.tabAdapter = tabAdapter
    }

    fun updateTheme(config: StaticPromotionConfigBean, sharedData: HomeSharedData?) {
        isTopWhiteStyle = java.lang.Boolean.parseBoolean(config.isWhiteStyle)
        isWhiteStyleForTabs = java.lang.Boolean.parseBoolean(config.isWhiteStyleForTabs)
        if (isTopWhiteStyle) {
            tabLayout?.setTabTextColors(Color.parseColor("#99FFFFFF"), Color.parseColor("#FFFFFFFF"))
        } else {
            tabLayout?.setTabTextColors(Color.parseColor("#de000000"), Color.parseColor("#ffFF5B00"))
        }

        // In the non-white style, a dedicated background image is preferred when one is given.
        // With no image at all, a gradient is used, or plain white if either colour is missing.
        var bgImageUrl = config.bgImageUrlV2
        if (!isTopWhiteStyle && !TextUtils.isEmpty(config.bgImageUrlV2NoWhite)) {
            bgImageUrl = config.bgImageUrlV2NoWhite
        }
        layoutContainer?.let { container ->
            if (!TextUtils.isEmpty(bgImageUrl)) {
                renderThemeImage(container, bgImageUrl)
            } else if (TextUtils.isEmpty(config.bgImageColor) || TextUtils.isEmpty(config.bgImageEndColor)) {
                container.changeThemeColor("#FFFFFF")
            } else {
                container.changeTheme(config.bgImageColor, config.bgImageEndColor)
            }
        }

        val bridge = currentBridge()
        val subPageTheme = SubPageTabbarThemeBean()
        subPageTheme.setTopWhiteStyle(isTopWhiteStyle)
            .setTopWhiteStyleForTabs(isWhiteStyleForTabs)
            .setTabBgImageUrl(config.tabBgImageUrl)
            .setTabMoreImageUrl(config.tabMoreImageUrl)
            .setTabGradienBgStartColor(config.tabGradienBgStartColor)
            .setTabGradienBgEndColor(config.tabGradienBgEndColor)
            .setTabLeftImageUrl(config.tabLeftImageUrl)
            .setLeadsTabScroll(BPageConfigUtil.isTabScrollDisEnabled(sharedData?.globalExperienceResult))
            .setTabMoreBgImageUrl(config.tabMoreBgImageUrl)
        // The theme goes to the current child page when there is one. Otherwise the adapter keeps
        // it for pages created later.
        if (bridge != null) {
            bridge.setSubPageTabbarThemeBean(subPageTheme)
        } else {
            when (val adapter = tabAdapter) {
                is NewBHomeAdapter -> adapter.setSubPageTabbarThemeBean(subPageTheme)
                is V11HomeAdapter2B -> adapter.setSubPageTabbarThemeBean(subPageTheme)
            }
        }

        var listBgImageUrl = config.listBgImageUrl
        if (!isTopWhiteStyle && !TextUtils.isEmpty(config.listBgImageUrlNoWhite)) {
            listBgImageUrl = config.listBgImageUrlNoWhite
        }
        if (bridge != null) {
            bridge.setChildBgImage(listBgImageUrl, true)
        } else {
            when (val adapter = tabAdapter) {
                is NewBHomeAdapter -> adapter.setListBgImageUrl(listBgImageUrl)
                is V11HomeAdapter2B -> adapter.setListBgImageUrl(listBgImageUrl)
            }
        }

        tabLayout?.let { tabs ->
            val position = tabs.selectedTabPosition
            val tabView = tabs.getTabView(position)
            if (tabView != null) {
                // The current tab is deselected and then selected again so that it redraws with
                // the new text colours.
                tabView.isSelected = false
                tabs.setSelectedTabView(position)
            } else {
                AppLogger.d(TAG, "updateTheme no tab view at $position")
            }
        }

        val act = activity
        if (!isHidden && act != null) {
            SemiFloatHelper.setDarkStatusBar(act, !isTopWhiteStyle)
        }
        navigatorBar?.setBackgroundBorderColor(config.searchBarBorderColor)

        var refreshBgColor = config.refreshBgColor
        var refreshColor = config.refreshColor
        if (!isTopWhiteStyle) {
            if (!TextUtils.isEmpty(config.refreshBgColorNoWhite)) {
                refreshBgColor = config.refreshBgColorNoWhite
            }
            if (!TextUtils.isEmpty(config.refreshColorNoWhite)) {
                refreshColor = config.refreshColorNoWhite
            }
        }
        layoutContainer?.changeRefreshTheme(refreshBgColor, refreshColor)

        val decorView = act?.window?.decorView
        if (!isHidden && decorView != null) {
            GrayManager.getInstance().updateParams(decorView, config.isBlackAndWhite, config.getYBlackAndWhite())
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        isHidden = hidden
    }

    /**
     * Skips re-rendering when the container already shows a background tagged with the same image
     * URL; the fragment clears that tag when its view is destroyed.
     */
    private fun renderThemeImage(container: HomeLayoutContainer2BV2, imageUrl: String) {
        val tag = container.getTag(R.id.main_header_bg)
        if (tag != null && container.background != null && TextUtils.equals(imageUrl, tag.toString())) {
            return
        }
        container.changeThemeImage(imageUrl)
    }

    private fun currentBridge(): IHomeTempBridge? {
        return when (val adapter = tabAdapter) {
            is NewBHomeAdapter -> adapter.currentRefreshableFragment as? IHomeTempBridge
            is V11HomeAdapter2B -> adapter.currentRefreshableFragment as? IHomeTempBridge
            else -> adapter?.currentFragment as? IHomeTempBridge
        }
    }

    companion object {
        private const val TAG = "BThemeComponent"
    }
}
