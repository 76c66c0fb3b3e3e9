/*
 * A search-result header row that shows either a compact mini-search bar, when its activity is a
 * MiniSearchSemiFloatActivity, or a standard bar with back, map, camera and a horizontal keyword
 * strip, and restyles itself from tab-scoped view-model state. The constructor inflates the layout
 * and wires the strip. When the context is a SearchRenderContext, it also gets a
 * SearchMainViewModel shared across the host activity and a per-tab ResultHeaderViewModel and
 * SearchViewModel, and observes their LiveData. Styling merges two sources: legacy fields set by
 * single observers, and a HeaderThemeOverlay whose non-null values win in each render method.
 * Keywords sit in keywordsList and are joined with spaces for tracking and navigation. bindTheme
 * moves the observers to another tab's view model, and onDetachedFromWindow removes them and
 * unregisters from EventBus.
 */
package com.alibaba.wireless.newsearch.result.view.title

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.RequestParamBuilder
import com.alibaba.wireless.newsearch.result.uikit.OnExtendKeywordClickListener
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.viewmodel.AIKeywordState
import com.alibaba.wireless.search.minSearch.MiniSearchEvent
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity
import com.alibaba.wireless.util.AppUtil

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.aisummary.PrefixedViewModelProvider
import app.aisummary.ResultHeaderViewModel
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import app.aisummary.SearchViewModel
import app.aisummary.SearchViewModelFactory
import app.aisummary.TabViewModelFactory
import app.events.EventHub
import app.events.Packet
import app.exposure.TabUrlResolver
import app.header.HeaderThemeOverlay
import app.share.intent.ShareKeywordParser
import com.taobao.application.common.ApmFacade
import logging.GlobalFlags
import search.config2.SearchUrlConfig
import search.keyword.NavKeywordAdapter
import search.keyword.SearchItemSpacingDecoration
import search.keyword.SearchTrackHelper
import ui.dimen.SystemUtil
import density.DensityMath

/**
 * Acts as an INativeComponent, so onUpdate triggers exposure tracking and onDestroy unregisters
 * from EventBus. It is also the OnExtendKeywordClickListener handed to NavKeywordAdapter, which
 * makes bubble and delete clicks land in onClick(position, keyword) and onDeleteClick.
 */
class SearchTitleView : LinearLayout, INativeComponent, View.OnClickListener, OnExtendKeywordClickListener {

    /**
     * Assigned only in the standard-layout branch of the constructor and null in mini-search mode,
     * which is why every use goes through ?.
     */
    private var ivReturn: ImageView? = null
    private var mapGuideIv: ImageView? = null
    private var flSearchNavBg: FrameLayout? = null
    private var rvExtendKey: RecyclerView? = null
    private var aiResultKeywordBar: AISearchResultKeywordBar? = null
    private var ivCamera: ImageView? = null
    /**
     * The three mini-search icons are assigned only in initMiniSearchBr and stay null in standard
     * mode; changeTheme tints them black or white.
     */
    private var miniSearchBackIv: ImageView? = null
    private var miniSearchCloseIv: ImageView? = null
    private var miniSearchExpandIv: ImageView? = null
    /**
     * Assigned in the constructor before initViewByIntentData, which can reach
     * fillNormalKeywordBar and setData, so it must not be moved below that call.
     */
    private lateinit var keywordAdapter: NavKeywordAdapter
    private var miniSearchBarContentView: View? = null

    /**
     * Expanded state of the mini-search sheet. It is flipped by the expand icon and by
     * MiniSearchEvent, and both paths post a StatusChange packet.
     */
    private var isFull = false

    /**
     * Bubble order in the adapter follows this list, so the positions passed to onClick and
     * onDeleteClick index into it directly.
     */
    private val keywordsList = ArrayList<String>()
    /**
     * Starts as true, so a first changeTheme(true) returns early and leaves the icons as the
     * layout inflated them.
     */
    private var isLight = true
    private var tabCode = ""

    private var parentViewModel: SearchMainViewModel? = null
    private var pageSpmAb: String? = null
    private var trackModel: SearchTrackHelper? = null
    private var themeViewModel: ResultHeaderViewModel? = null
    private var aiResultViewModel: SearchViewModel? = null

    /**
     * The legacy* fields keep the last values from the individual observers and are used only when
     * the matching HeaderThemeOverlay field is null.
     */
    private var legacyIsLight: Boolean? = null
    private var hasAiSummary = false
    private var legacyRowColor: Int? = null
    private var legacyRowUsesReasoningImage = false
    private var hasImmersiveBackground = false

    /**
     * Observers are kept as fields so that bindTheme and onDetachedFromWindow can remove exactly
     * the instances that were registered.
     */
    private val backgroundColorObserver: Observer<Int> =
        Observer { onBackgroundColorChanged(it) }

    private val isLightObserver: Observer<Boolean> =
        Observer { onLightStateChanged(it) }

    private val aiKeywordModelObserver: Observer<AIKeywordState> =
        Observer { onAiKeywordStateChanged(it) }

    private val showReasoningBarObserver: Observer<Boolean> =
        Observer { onReasoningBarShown(it) }

    private val hasImmersiveBackgroundObserver: Observer<Boolean> =
        Observer { onImmersiveBackgroundChanged(it) }

    private val hasAiSummaryObserver: Observer<Boolean> =
        Observer { onAiSummaryChanged(it) }

    /**
     * Starts as EMPTY; onThemeOverlayChanged diffs each new overlay against this previous one to
     * decide what to re-render.
     */
    private var themeOverlay: HeaderThemeOverlay = HeaderThemeOverlay.EMPTY

    private val overlayObserver: Observer<HeaderThemeOverlay> =
        Observer { onThemeOverlayChanged(it) }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // getActivity can fall back to the top activity, so the mini-search layout is chosen even
        // when the context is only a wrapper around that activity.
        if (getActivity() is MiniSearchSemiFloatActivity) {
            initMiniSearchBr()
        } else {
            LayoutInflater.from(context).inflate(R.layout.quick_input_nav, this, true)
            orientation = HORIZONTAL
            ivReturn = findViewById<View>(R.id.iv_search_return) as ImageView
            mapGuideIv = findViewById<View>(R.id.map_guide_iv) as ImageView
            ivReturn?.setOnClickListener(this)
            mapGuideIv?.setOnClickListener(this)
        }
        // Default row color, applied before any observer has delivered a value.
        setBackgroundColor(ResultHeaderViewModel.colorBackground)

        flSearchNavBg = (findViewById<View>(R.id.fl_search_nav_bg) as FrameLayout).apply {
            setBackgroundResource(R.drawable.ak_search_bar_bg_light)
        }


        // The keyword strip is found with a hard cast, but the AI keyword bar uses as?, so
        // aiResultKeywordBar may be null and every branch that uses it checks for that.
        rvExtendKey = findViewById<View>(R.id.rv_extend_key) as RecyclerView
        aiResultKeywordBar = findViewById<View?>(R.id.ai_result_keyword_bar) as? AISearchResultKeywordBar

        ivCamera = findViewById<View>(R.id.iv_camera) as ImageView
        ivCamera?.setOnClickListener(this)
        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvExtendKey?.layoutManager = layoutManager
        rvExtendKey?.addItemDecoration(SearchItemSpacingDecoration())
        // Any touch-down that reaches this listener opens the input page with the joined keywords
        // and returns true to consume the event; other actions return false.
        rvExtendKey?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 获取拼接后的完整字符串并跳转
                val formattedKeyword = getFormattedKeyword()
                trackModel?.trackSearchBoxSubmit(formattedKeyword)
                navToInput(formattedKeyword)
                true
            } else false
        }
        keywordAdapter = NavKeywordAdapter(this)
        rvExtendKey?.adapter = keywordAdapter

        // initWithUnit sizes the views first; initViewByIntentData then needs keywordAdapter to
        // exist, because it may fill the strip.
        initWithUnit()
        initViewByIntentData()

        val ctx = getContext()
        // Outside a SearchRenderContext no view models are bound, so trackModel stays null and
        // every tracking call below is skipped.
        if (ctx is SearchRenderContext) {
            val hostActivity = ctx.baseContext as FragmentActivity

            // 1. 宿主活动的 SearchMainViewModel
            val intentModel = RequestParamBuilder().fromIntent(hostActivity.intent)
            // Keyed to the host activity, so it is the same instance other components of that
            // activity obtain with this factory.
            parentViewModel = ViewModelProvider(
                hostActivity,
                SearchMainViewModelFactory(null, intentModel)
            ).get(SearchMainViewModel::class.java)

            // 2. 当前页签
            tabCode = parentViewModel?.getSelectedTab()?.value?.type
                ?: parentViewModel?.initialTabCode
                ?: "productTab"

            // 3. 埋点
            pageSpmAb = TabUrlResolver.resolveUrl(tabCode)
            // Tracking is rebuilt from the tab's resolved page id; bindTheme repeats this when the
            // tab changes.
            trackModel = SearchTrackHelper(pageSpmAb, parentViewModel?.getTrackInfo())

            // 4. 主题
            themeViewModel = PrefixedViewModelProvider(
                hostActivity,
                TabViewModelFactory(tabCode)
            ).get(tabCode, ResultHeaderViewModel::class.java)

            // 5. 观察器
            themeViewModel?.apply {
                // Wiring as declared: height drives the row color, loading the light state,
                // expanded the reasoning image, tabsVisible the immersive flag, searchVisible the
                // AI-summary flag, and overlay the theme overlay.
                height.observe(hostActivity, backgroundColorObserver)
                loading.observe(hostActivity, isLightObserver)
                expanded.observe(hostActivity, showReasoningBarObserver)
                tabsVisible.observe(hostActivity, hasImmersiveBackgroundObserver)
                searchVisible.observe(hostActivity, hasAiSummaryObserver)
                overlay.observe(hostActivity, overlayObserver)
            }

            // 6. AI VM
            aiResultViewModel = PrefixedViewModelProvider(
                hostActivity,
                SearchViewModelFactory(tabCode)
            ).get(tabCode, SearchViewModel::class.java)

            // 7. AI-关键词栏
            aiResultKeywordBar?.setTabCode(tabCode)
            // Pushes the current keywords into the bar right away, before the observer below takes
            // over later updates.
            aiResultViewModel?.keywordState?.value?.let { state ->
                aiResultKeywordBar?.updateAIKeyword(state.keywords, state.extraKeys)
            }
            aiResultViewModel?.keywordState?.observe(hostActivity, aiKeywordModelObserver)

            // 8. 切换输入条
            switchInputBarByTab()
        }
    }
    /**
     * Returns the context itself when it is an Activity; otherwise it asks ApmFacade for the top
     * activity, which can be null.
     */
    private fun getActivity(): Activity? {
        val context = getContext()
        return context as? Activity ?: ApmFacade.getTopActivity()
    }

    /**
     * A new color clears the reasoning-image flag, so it replaces a reasoning background that was
     * shown before. A null color falls back to ResultHeaderViewModel.colorBackground in
     * renderRowBackground.
     */
    private fun onBackgroundColorChanged(color: Int?) {
        legacyRowColor = color
        legacyRowUsesReasoningImage = false
        renderRowBackground()
    }

    /**
     * Stores the value even when it is null; renderLight then gives the overlay priority and does
     * nothing when both values are null.
     */
    fun onLightStateChanged(isLight: Boolean?) {
        legacyIsLight = isLight
        renderLight()
    }

    /**
     * Null counts as false. The flag changes which drawable the search box uses and whether the AI
     * keyword bar's light style is on.
     */
    private fun onAiSummaryChanged(hasAiSummary: Boolean?) {
        this.hasAiSummary = hasAiSummary == true
        applyAiProductTabLightStyle()
    }

    /**
     * Only true has an effect. False is ignored, and the reasoning image stays until
     * onBackgroundColorChanged clears the flag.
     */
    fun onReasoningBarShown(show: Boolean) {
        if (!show) {
            return
        }
        legacyRowUsesReasoningImage = true
        renderRowBackground()
    }

    /**
     * Null counts as false; the flag is one of the four conditions in isAiLightStyleOn.
     */
    fun onImmersiveBackgroundChanged(hasImmersiveBackground: Boolean?) {
        this.hasImmersiveBackground = hasImmersiveBackground == true
        applyAiProductTabLightStyle()
    }

    fun onAiKeywordStateChanged(state: AIKeywordState) {
        onAiKeywordModelChanged(
            model = state,
        )
    }

    /**
     * Re-renders only the parts whose overlay value changed. For example, an overlay that differs
     * only in searchBox runs renderSearchBox alone.
     */
    private fun onThemeOverlayChanged(newOverlay: HeaderThemeOverlay) {
        val old = themeOverlay
        themeOverlay = newOverlay

        if (newOverlay.searchRow != old.searchRow) {
            renderRowBackground()
        }

        if (newOverlay.isLight != old.isLight) {
            renderLight()
        }

        if (newOverlay.searchBox != old.searchBox) {
            renderSearchBox()
        }
    }

    // ---------------------------------------------------------
    // Internal render handlers
    // ---------------------------------------------------------
    private fun renderLight() {
        // Overlay first, then the legacy value. When both are null it returns without touching the
        // theme.
        val isLight = themeOverlay.isLight ?: legacyIsLight ?: return
        changeTheme(isLight)
    }

    /**
     * Priority: overlay row color, then the reasoning-bar drawable, then the legacy color, then
     * the default background color.
     */
    private fun renderRowBackground() {
        val rowColor = themeOverlay.searchRow
        if (rowColor != null) {
            setBackgroundColor(rowColor)
            return
        }

        if (legacyRowUsesReasoningImage) {
            setBackgroundResource(R.drawable.reasoning_bar_search)
            return
        }

        val color = legacyRowColor ?: ResultHeaderViewModel.colorBackground
        setBackgroundColor(color)
    }

    /**
     * With no overlay search box, it uses the legacy drawable resource. Otherwise it builds a
     * rounded rectangle with an 8dp corner and a 1dp stroke in the overlay's stroke color.
     */
    private fun renderSearchBox() {
        val highService = themeOverlay.searchBox
        if (highService == null) {
            flSearchNavBg?.setBackgroundResource(legacySearchBoxBackgroundRes())
            return
        }

        // Checked after the null-overlay branch, which already uses ?. on the same view.
        val searchBackground = flSearchNavBg ?: return

        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPx(SEARCH_BOX_CORNER_DP)
            // A null overlay fill takes the color implied by the legacy drawable choice.
            setColor(highService.fill ?: legacySearchBoxFill())
            // The stroke width needs whole pixels. At density 3, 1dp gives 3f, rounded to 3px.
            setStroke(DensityMath.round(dpToPx(SEARCH_BOX_STROKE_DP)), highService.stroke)
        }

        searchBackground.background = drawable
    }

    /**
     * Picks the translucent constant when the legacy choice is the default ak_search_bar_bg
     * drawable, and white for every other legacy drawable.
     */
    private fun legacySearchBoxFill(): Int {
        val fallbackSearchBox = legacySearchBoxBackgroundRes()
        return if (fallbackSearchBox == R.drawable.ak_search_bar_bg) {
            SEARCH_BOX_TRANSLUCENT_FILL
        } else {
            android.graphics.Color.WHITE
        }
    }

    /**
     * Decision order: dark theme gives the white box; light without an AI summary gives the
     * no-summary box; light with a summary and the AI light style gives white; otherwise the
     * default box. Example: isLight true, hasAiSummary true, keyword bar inactive gives
     * ak_search_bar_bg.
     */
    private fun legacySearchBoxBackgroundRes(): Int {
        return when {
            !isLight -> R.drawable.ak_search_bar_bg_white
            !hasAiSummary -> R.drawable.ak_search_bar_bg_no_summary
            isAiLightStyleOn() -> R.drawable.ak_search_bar_bg_white
            else -> R.drawable.ak_search_bar_bg
        }
    }

    /**
     * Converts with the display density. For example, 8dp at density 2.75 gives 22f.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Removes the observers from the current view model before observing the new tab's one, so a
     * callback never fires from two tabs. LiveData delivers a held value to the new observers once
     * the activity is started.
     */
    fun bindTheme(activity: FragmentActivity, tabCode: String) {
        themeViewModel?.apply {
            height.removeObserver(backgroundColorObserver)
            loading.removeObserver(isLightObserver)
            expanded.removeObserver(showReasoningBarObserver)
            tabsVisible.removeObserver(hasImmersiveBackgroundObserver)
            searchVisible.removeObserver(hasAiSummaryObserver)
            overlay.removeObserver(overlayObserver)
        }

        // Created only when the constructor did not already bind it, for example when the view's
        // context was not a SearchRenderContext.
        if (parentViewModel == null) {
            val intentModel = RequestParamBuilder().fromIntent(activity.intent)
            parentViewModel = ViewModelProvider(
                activity, SearchMainViewModelFactory(null, intentModel)
            ).get(SearchMainViewModel::class.java)
        }

        this.tabCode = tabCode
        pageSpmAb = TabUrlResolver.resolveUrl(tabCode)
        trackModel = SearchTrackHelper(pageSpmAb, parentViewModel?.getTrackInfo())

        val newThemeVM = PrefixedViewModelProvider(
            activity,
            TabViewModelFactory(this.tabCode)
        ).get(this.tabCode, ResultHeaderViewModel::class.java)

        newThemeVM.height.observe(activity, backgroundColorObserver)
        newThemeVM.loading.observe(activity, isLightObserver)
        newThemeVM.expanded.observe(activity, showReasoningBarObserver)
        newThemeVM.tabsVisible.observe(activity, hasImmersiveBackgroundObserver)
        newThemeVM.searchVisible.observe(activity, hasAiSummaryObserver)
        newThemeVM.overlay.observe(activity, overlayObserver)

        // Assigned after observing, so onDetachedFromWindow and the next bindTheme remove the
        // observers from this view model.
        themeViewModel = newThemeVM
        switchInputBarByTab()
    }

    /**
     * Returns early when the value is unchanged. this.isLight is written after the icons, adapter
     * and keyword bar are updated but before applyAiProductTabLightStyle, which reads it through
     * isAiLightStyleOn and legacySearchBoxBackgroundRes.
     */
    fun changeTheme(isLight: Boolean) {
        if (this.isLight == isLight) return
        if (isLight) {
            ivReturn?.setImageResource(R.drawable.search_ak_title_black_back_icon)
            mapGuideIv?.setImageResource(R.drawable.ns_nav_title_map_icon_black)
            miniSearchCloseIv?.imageTintList = ColorStateList.valueOf(Color.BLACK)
            miniSearchExpandIv?.imageTintList = ColorStateList.valueOf(Color.BLACK)
            miniSearchBackIv?.imageTintList = ColorStateList.valueOf(Color.BLACK)
        } else {
            ivReturn?.setImageResource(R.drawable.search_ak_title_white_back_icon)
            mapGuideIv?.setImageResource(R.drawable.ns_nav_title_map_icon_white)
            miniSearchCloseIv?.imageTintList = ColorStateList.valueOf(Color.WHITE)
            miniSearchExpandIv?.imageTintList = ColorStateList.valueOf(Color.WHITE)
            miniSearchBackIv?.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // Rebinds the existing keyword list so the bubbles are redrawn in the new color scheme.
        keywordAdapter.setData(keywordsList, isLight)
        aiResultKeywordBar?.changeTheme(isLight)
        this.isLight = isLight
        applyAiProductTabLightStyle()
    }

    /**
     * Runs on every onUpdate. It records search-box and camera exposure with the joined keywords,
     * and map exposure only while the map icon is visible.
     */
    private fun exposeSearchTitleView() {
        trackModel?.let {
            val formattedKeyword = getFormattedKeyword()
            it.exposeSearchBox(formattedKeyword)
            it.exposeCameraEntry(formattedKeyword)

            if (mapGuideIv?.visibility == View.VISIBLE) {
                it.exposeMapEntry(formattedKeyword)
            }
        }
    }

    /**
     * 通过拼接后的字符串跳转大搜索输入页面
     */
    private fun navToInput(keyword: String) {
        // show_suggest is the string "false" for an empty keyword and "true" otherwise; the key
        // extra is added only when the keyword is non-empty.
        val intent = Intent()
        intent.putExtra("show_suggest", if (TextUtils.isEmpty(keyword)) "false" else "true").also {
            if (!TextUtils.isEmpty(keyword)) intent.putExtra("key", keyword)
        }
        // 传递垂类信息
        if (getActivity() != null) {
            val selectedTab = parentViewModel?.getSelectedTab()?.value
            if (selectedTab != null) {
                intent.putExtra("verticalProductFlag", selectedTab.verticalProductFlag)
                intent.putExtra("tabCode", selectedTab.type)
            }
        }
        Navn.from(getActivity()).to(Uri.parse("http://search.m.market.example/input/index.htm"), intent)
    }

    /**
     * The back and close icons share one listener, so both dismiss the popup. The expand icon
     * toggles the sheet size.
     */
    private fun initMiniSearchBr() {
        val context = getContext()
        miniSearchBarContentView = LayoutInflater.from(context).inflate(R.layout.ak_mini_search_bar_layout, this)
        val clickListener = View.OnClickListener { onMiniSearchCloseClick(it) }
        miniSearchBackIv = miniSearchBarContentView?.findViewById<View>(R.id.back) as ImageView
        miniSearchBackIv?.setOnClickListener(clickListener)
        miniSearchCloseIv = miniSearchBarContentView?.findViewById<View>(R.id.close) as ImageView
        miniSearchCloseIv?.setOnClickListener(clickListener)

        miniSearchExpandIv = miniSearchBarContentView?.findViewById<View>(R.id.expand) as ImageView
        miniSearchExpandIv?.setOnClickListener { onMiniSearchExpandClick(it) }
    }

    /**
     * Always refreshes the bar and the styling. Visibility changes only while the bar is active:
     * on the product tab the plain strip is hidden; on other tabs the AI bar is hidden and the
     * strip is refilled and shown.
     */
    private fun onAiKeywordModelChanged(model: AIKeywordState) {
        aiResultKeywordBar?.updateAIKeyword(model.keywords, model.extraKeys)
        applyAiProductTabLightStyle()

        if (aiResultKeywordBar?.isActive() != true) {
            return
        }

        if (isProductTab()) {
            rvExtendKey?.visibility = GONE
        } else {
            aiResultKeywordBar?.visibility = GONE
            fillNormalKeywordBar()
            rvExtendKey?.visibility = VISIBLE
        }
    }

    /**
     * 装填普通输入栏数据：优先使用 Activity 解析出的关键词，其次使用 AI-关键词栏的关键词，
     * 再追加 intent 中的扩展词和运营标签。
     */
    private fun fillNormalKeywordBar() {
        // Without an activity it returns before clearing, so the previous list stays. Example: a
        // shared keyword "shoes" and extendKeywords "red" give ["shoes", "red"], which is shown as
        // two bubbles.
        val activity = getActivity() ?: return
        keywordsList.clear()
        val shareKeyword = ShareKeywordParser.getKeyword(activity)?.takeIf { it.isNotEmpty() }
        // Empty strings count as missing, so an empty shared keyword falls through to the AI bar's
        // keywords.
        val keyword = shareKeyword ?: aiResultKeywordBar?.getKeywords()?.takeIf { it.isNotEmpty() }
        keyword?.let { keywordsList.add(it) }
        val keyword2 = ShareKeywordParser.getIntentExtra(activity.intent, "extendKeywords")
        if (!TextUtils.isEmpty(keyword2)) keywordsList.add(keyword2)
        val keyword3 = ShareKeywordParser.getIntentExtra(activity.intent, "operationTagsName")
        if (!TextUtils.isEmpty(keyword3)) keywordsList.add(keyword3)
        keywordAdapter.setData(keywordsList, isLight)
    }

    /**
     * 解析当前页签 code，读取步骤：
     *  1. [parentViewModel] 的 [SearchMainViewModel.selectedTab]。
     *  2. Intent extra `tabCode`。
     *  3. 兜底走 productTab。
     */
    private fun resolveCurrentTabCode(activity: Activity): String {
        // Needed because initViewByIntentData runs in the constructor before the tabCode field is
        // assigned. An empty tab type counts as missing and moves on to the intent extra.
        return parentViewModel?.getSelectedTab()?.value?.type?.takeIf { it.isNotEmpty() }
            ?: ShareKeywordParser.getIntentExtra(activity.intent, "tabCode")
                ?.takeIf { it.isNotEmpty() }
            ?: "productTab"
    }

    /** 根据当前页签动态切换输入条 / 扩展词栏的展示。 */
    private fun switchInputBarByTab() {
        // Without an AI keyword bar it returns before applyAiProductTabLightStyle, so the styling
        // is not refreshed here in that case.
        val bar = aiResultKeywordBar ?: return
        if (isProductTab()) {
            // 商品页签：AI-关键词栏未激活且有胶囊数据时显示，并隐藏扩展词栏
            if (!bar.isActive() && bar.hasCapsuleData()) {
                bar.visibility = VISIBLE
                rvExtendKey?.visibility = GONE
            }
        } else {
            // 其他页签：AI-关键词栏激活时切回扩展词栏
            if (bar.isActive()) {
                bar.visibility = GONE
                fillNormalKeywordBar()
                rvExtendKey?.visibility = VISIBLE
            }
        }
        applyAiProductTabLightStyle()
    }

    private fun applyAiProductTabLightStyle() {
        // Light style is enabled when there is no AI summary, or when all four conditions of
        // isAiLightStyleOn hold. The search box is re-rendered because its legacy drawable depends
        // on the same flags.
        aiResultKeywordBar?.setAiLightStyleEnabled(!hasAiSummary || isAiLightStyleOn())
        renderSearchBox()
    }

    /**
     * All four must hold: active bar, product tab, light theme and immersive background.
     */
    private fun isAiLightStyleOn(): Boolean {
        return aiResultKeywordBar?.isActive() == true &&
            isProductTab() &&
            isLight &&
            hasImmersiveBackground
    }

    private fun isProductTab(): Boolean {
        return tabCode == "productTab"
    }

    /** 拼接关键词列表为完整字符串。 */
    private fun getFormattedKeyword(): String {
        // Joins with single spaces. For example, ["a", "b", "c"] gives "a b c"; a single entry is
        // returned as it is, and an empty list gives "".
        if (keywordsList.size > 1) {
            val builder = StringBuilder()
            for (keyword in keywordsList) {
                // Checking the builder instead of the index means an empty first entry adds no
                // leading space.
                if (builder.isNotEmpty()) {
                    builder.append(" ")
                }
                builder.append(keyword)
            }
            return builder.toString()
        }
        if (keywordsList.size == 1) {
            return keywordsList[0]
        }
        return ""
    }

    /**
     * This title bar has no subscribe-search button (unlike the older SearchNavBar), so the result
     * page's subscribe guide never shows over it.
     */
    fun isShowSubscribeSearch(): Boolean = false

    /**
     * Runs from the constructor, so it decides the first visibility of the camera icon, the AI bar
     * and the strip from the intent before any LiveData arrives.
     */
    fun initViewByIntentData() {
        val activity = getActivity()
        if (GlobalFlags.isDebuggable()) {
            Log.e("SearchTitleView", "activity = $activity")
        }
        if (activity == null) {
            return
        }

        // The camera is hidden only when the hiddenPhoto extra equals "true"; any other value, or
        // no value, shows it.
        if (true == ("true" == ShareKeywordParser.getIntentExtra(activity.intent, "hiddenPhoto"))) {
            ivCamera?.visibility = GONE
        } else {
            ivCamera?.visibility = VISIBLE
        }

        // 尝试从 Intent 填充 AI-关键词栏
        aiResultKeywordBar?.bindFromIntent(activity.intent)
        applyAiProductTabLightStyle()

        // The AI bar stays visible only when it is active and the resolved tab is productTab;
        // every other case falls through to the plain strip.
        if (aiResultKeywordBar?.isActive() == true) {
            // AI-关键词栏命中：按 tabCode 决定显示 AI-关键词栏还是扩展词栏，
            // 后续 LiveData 数据刷新由 onAiKeywordModelChanged 接管。
            if (resolveCurrentTabCode(activity) == "productTab") {
                rvExtendKey?.visibility = GONE
                return
            }
        }

        // 非商品页签 或 AI 关键词无效：隐藏 AI-关键词栏，显示扩展词栏
        aiResultKeywordBar?.visibility = GONE
        rvExtendKey?.visibility = VISIBLE
        fillNormalKeywordBar()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice when the view is detached and attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onClick(v: View?) {
        // Back closes the host activity; camera and map first record a tracking event with the
        // joined keywords.
        if (v?.id == R.id.iv_search_return) {
            getActivity()?.finish()
        } else if (v?.id == R.id.iv_camera) {
            // 点击图片搜索入口
            trackModel?.trackCameraSubmit(getFormattedKeyword())

            // Only exact matches choose the dedicated pages; a null tab type takes the default
            // page.
            val tabType = parentViewModel?.getSelectedTab()?.value?.type
            // The photo-search target depends on the selected tab. The factory and mellerel tabs
            // get dedicated URLs; every other tab, including an unknown one, gets the default URL.
            if ("findFactoryTab" == tabType) {
                Navn.from(getContext()).to(
                    Uri.parse("https://photosearch.market.example/factory/find/index.htm")
                )
            } else if ("findMellerelTab" == tabType) {
                Navn.from(getContext()).to(
                    Uri.parse("https://photosearch.market.example/index.htm?tabType=2")
                )
            } else {
                Navn.from(getContext()).to(
                    Uri.parse("https://photosearch.market.example/index.htm")
                )
            }
        } else if (v?.id == R.id.map_guide_iv) {
            trackModel?.trackMapSubmit(getFormattedKeyword())

            // 跳转到地图搜索页面
            toMapSearchResult()
        }
    }

    override fun onClick(position: Int, keyword: String?) {
        trackModel?.trackBubbleClick(position, keyword)

        // Position 0 opens the input page. Every other position closes the current page.
        if (position == 0) { // 直接跳转搜索
            // With one bubble, the keyword comes from ShareKeywordParser rather than from the
            // list. That value can differ when the list was filled from the AI bar.
            if (keywordsList.size == 1) { // 不需要调整顺序
                val keyword = ShareKeywordParser.getKeyword(getActivity())
                navToInput(keyword)
            } else { // 拼接新的搜索词
                navToInput(getFormattedKeyword())
            }
        } else { // 关闭当前页面
            getActivity()?.finish()
        }
    }

    /**
     * Example: ["a", "b", "c"] with position 1 gives "a c". With one keyword, or an out-of-range
     * position, the result is "", so the input page opens with show_suggest "false".
     */
    override fun onDeleteClick(position: Int, keyword: String?) {
        trackModel?.trackDeleteClick(position, keyword)

        // 删除点击的词并拼接新的搜索词
        val newKeyword = if (keywordsList.size > 1 && position < keywordsList.size) {
            val builder = StringBuilder()
            keywordsList.forEachIndexed { index, item ->
                if (index != position) {
                    if (builder.isNotEmpty()) {
                        builder.append(" ")
                    }
                    builder.append(item)
                }
            }
            builder.toString()
        } else {
            ""
        }

        // 跳转到大搜输入页面
        navToInput(newKeyword)
    }

    /**
     * onDetachedFromWindow also unregisters; that path checks isRegistered first.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        EventBus.getDefault().unregister(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view models outlive this view, so the observers are removed here as well as in
        // bindTheme.
        themeViewModel?.let {
            it.loading.removeObserver(isLightObserver)
            it.height.removeObserver(backgroundColorObserver)
            it.expanded.removeObserver(showReasoningBarObserver)
            it.tabsVisible.removeObserver(hasImmersiveBackgroundObserver)
            it.searchVisible.removeObserver(hasAiSummaryObserver)
            it.overlay.removeObserver(overlayObserver)
        }
        aiResultViewModel?.keywordState?.removeObserver(aiKeywordModelObserver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * FULL sets the full state only when it is not already set. NEAR_FULL reverts it only when it
     * is set. A StatusChange packet is posted for every event, with an empty payload when the
     * state did not change.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: MiniSearchEvent) {
        val eventParam = JSONObject()
        val status = event.value
        if (status == "FULL") {
            if (!isFull) {
                isFull = true
                eventParam["status"] = "full"
                miniSearchExpandIv?.setImageResource(R.drawable.ak_min_search_unexpand)
            }
        } else if (status == "NEAR_FULL" && isFull) {
            isFull = false
            eventParam["status"] = "half"
            miniSearchExpandIv?.setImageResource(R.drawable.ak_mini_search_expand)
        }
        minSearchDialogEvent(getContentHashCode(), "StatusChange", eventParam)
    }

    /**
     * Each update from the component framework counts as a new exposure of the title bar.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        exposeSearchTitleView()
    }

    /**
     * Toggles isFull and swaps the icon, then reports the new size as "full" or "half".
     */
    private fun onMiniSearchExpandClick(view: View) {
        val eventParam = JSONObject()
        if (isFull) {
            eventParam["status"] = "half"
            isFull = false
            (view as ImageView).setImageResource(R.drawable.ak_mini_search_expand)
        } else {
            eventParam["status"] = "full"
            isFull = true
            (view as ImageView).setImageResource(R.drawable.ak_min_search_unexpand)
        }

        minSearchDialogEvent(getContentHashCode(), "StatusChange", eventParam)
    }

    private fun onMiniSearchCloseClick(view: View) {

        // The empty payload is enough, because the event name alone signals the dismissal.
        minSearchDialogEvent(getContentHashCode(), "PopupDismiss", JSONObject())
    }

    /**
     * Returns 0 when there is no activity (the !! throws and the catch handles it) or when the
     * extra is absent.
     */
    private fun getContentHashCode(): Int {
        return try {
            getActivity()!!.intent.getIntExtra("minSearchContentHashCode", 0)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Adds the joined keywords as the query parameter of the configured base URL; an empty list
     * still adds an empty query.
     */
    private fun toMapSearchResult() {
        val mapUrl = SearchUrlConfig.getMapGuideBaseUrl()
        val formattedKeyword = getFormattedKeyword()
        val uri = Uri.parse(mapUrl)
        val builder = uri.buildUpon()
        builder.appendQueryParameter("query", formattedKeyword)
        Navn.from().to(builder.build())
    }

    /**
     * Packets are tagged with the content hash code, which lets receivers match them to their own
     * mini-search content.
     */
    private fun minSearchDialogEvent(contentHashCode: Int, event: String, payLoad: JSONObject) {
        EventHub.getInstance().bus.post(Packet.create(contentHashCode, event, payLoad));
    }

    /**
     * Sizes are passed to SystemUtil.parseSize as strings. In mini-search mode ivReturn and
     * mapGuideIv are null, and the as? casts skip any view whose layout params have another type.
     */
    private fun initWithUnit() {
        val context = AppUtil.getApplication()
        val padding8 = SystemUtil.parseSize(context, "6", -1)
        val padding24 = SystemUtil.parseSize(context, "12", -1)
        val padding20 = SystemUtil.parseSize(context, "10", -1)
        // -1 is MATCH_PARENT for the width; the height comes from ResultHeaderViewModel.dpSpacing.
        layoutParams = LinearLayout.LayoutParams(-1, ResultHeaderViewModel.dpSpacing)
        setPadding(0, ResultHeaderViewModel.dpMedium, 0, ResultHeaderViewModel.dpMedium)
        ivReturn?.apply {
            layoutParams?.width = SystemUtil.parseSize(context, "40", -1)
            layoutParams?.height = ResultHeaderViewModel.dpBorder
            setPadding(padding20, 0, padding8, 0)
        }

        flSearchNavBg?.layoutParams?.height = ResultHeaderViewModel.dpBorder
        val width48 = SystemUtil.parseSize(context, "30", -1)
        val height35 = SystemUtil.parseSize(context, "33", -1)
        (rvExtendKey?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            height = width48
            rightMargin = height35
        }
        (aiResultKeywordBar?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            height = width48
            rightMargin = height35
        }
        flSearchNavBg?.setPadding(SystemUtil.parseSize(context, "3", -1), 0, 0, 0)

        ivCamera?.apply {
            layoutParams?.width = SystemUtil.parseSize(context, "38", -1)
            layoutParams?.height = ResultHeaderViewModel.dpBorder
            setPadding(padding20, 0, padding20, 0)
        }

        val mapWidth = SystemUtil.parseSize(context, "48", -1)
        val mapHeight = SystemUtil.parseSize(context, "35", -1)
        (mapGuideIv?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            width = mapWidth
            height = mapHeight
            leftMargin = padding24
            rightMargin = padding24
        }
    }

    /**
     * Sizes in dp used by renderSearchBox, plus the fill used when the legacy default search-box
     * drawable applies.
     */
    private companion object {
        const val SEARCH_BOX_STROKE_DP = 1f
        const val SEARCH_BOX_CORNER_DP = 8f
        const val SEARCH_BOX_TRANSLUCENT_FILL = 0x0D000000
    }
}
