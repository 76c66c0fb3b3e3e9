/*
 * Shows the sort entries and result tabs of one search page in a single list, and turns taps on
 * them into calls to the search, filter and theme view models. The constructor inflates the list,
 * resolves an activity-scoped search view model plus a filter view model and a theme view model
 * keyed by the tab code, and observes their LiveData with the activity as owner.
 * onDetachedFromWindow removes those observers. onUpdate refills the lists from component JSON and
 * reapplies the current filter selection; clicks flip selection flags in place, open a popup for
 * sorts with children, and report through TrackModel.
 */
package com.alibaba.wireless.newsearch.result.view.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.ResultHeaderViewModel
import app.aisummary.TabViewModelFactory
import app.exposure.TabUrlResolver
import app.header.HeaderThemeOverlay
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.RequestParamBuilder
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory
import com.alibaba.wireless.newsearch.result.view.tab.pop.SortPopupWindow
import kotlin.jvm.JvmOverloads
import report.ErrorReporter
import logging.AppLog
import ui.dimen.SystemUtil

/**
 * Horizontal bar listing the sort items followed by the result tabs.
 */
class QuickSortTab @JvmOverloads constructor(context: SearchRenderContext, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), INativeComponent, View.OnClickListener {

    private var mListView: SearchNestListView
    /**
     * Adapter backing list holding SortBean entries first and TabItemBean entries after them, so
     * its element type is Any.
     */
    private val mListData = ArrayList<Any>()
    private var mIsLight = true
    private val tabList = ArrayList<TabItemBean>()
    private var mPopWindow: SortPopupWindow? = null
    /**
     * Shares the same SortBean instances as mListData, so flag changes made here show up after an
     * adapter refresh.
     */
    private var sortList = ArrayList<SortBean>()
    private var tabCode: String = ""
    private var pageSpmAb: String = ""
    /**
     * Set from searchVisible; gates whether backgroundColorObserver may repaint.
     */
    private var hasAiSummary = false
    private lateinit var mAdapter: QuickSortTabAdapter

    // Theme fallbacks: legacy single-color background plus the active overlay snapshot.
    private var legacyBackground: Int = ResultHeaderViewModel.dimens.colorBackground
    /**
     * Stays EMPTY until the first overlay emission; renderBackground falls back to
     * legacyBackground while its sortBar is null.
     */
    private var themeOverlay: HeaderThemeOverlay = HeaderThemeOverlay.EMPTY
    private val TAG = "QuickBar"

    /**
     * A null emission counts as false.
     */
    private val hasAiSummaryObserver = Observer<Boolean> {
        hasAiSummary = it ?: false
    }

    /**
     * Legacy background color, only applied while the AI summary flag is set;
     * the overlay observer drives both background and tab text foreground.
     */
    private val backgroundColorObserver = Observer<Int> { color ->
        if (hasAiSummary) {
            legacyBackground = color
            renderBackground()
        }
    }

    /**
     * Compares with the previous snapshot so only the parts that changed are re-rendered.
     */
    private val overlayObserver = Observer<HeaderThemeOverlay> { overlay ->
        val previous = themeOverlay
        themeOverlay = overlay
        if (overlay.sortBar != previous.sortBar) renderBackground()
        if (overlay.tabForeground != previous.tabForeground) {
            mAdapter.setTabForeground(overlay.tabForeground)
        }
    }

    private val tabChangeObserver = Observer<TabItemBean> { item ->
        onClickUpdateBar(item)
    }

    /**
     * A null model still runs applySelection, with a null sort type and ascending order.
     */
    private val sortParamObserver = Observer<FilterModel?> { newModel ->
        SortSelectionHelper.applySelection(newModel?.sortType, sortList, newModel?.descendOrder ?: false)
        if (this::mAdapter.isInitialized) {
            mAdapter.notifyDataSetChanged()
        }
    }

    private val parentViewModel: SearchMainViewModel
    private val trackModel: TrackModel
    private val filterViewModel: FilterViewModel
    private val themeViewModel: ResultHeaderViewModel

    init {
        val dimens = ResultHeaderViewModel.dimens

        // The render context must wrap a FragmentActivity, otherwise this cast throws
        // ClassCastException.
        val lifecycleOwner = context.baseContext as FragmentActivity

        val view =
            LayoutInflater.from(lifecycleOwner).inflate(R.layout.quick_tab, this, true)
        setBackgroundColor(dimens.colorBackground)
        mListView = view.findViewById(R.id.nestList)
        mListView.setPadding(SystemUtil.parseSize(lifecycleOwner, "10", -1), 0, SystemUtil.parseSize(lifecycleOwner, "10", -1), 0)
        mListView.layoutParams.height = dimens.dpSmall
        mListView.clipChildren = false
        // The adapter starts with the empty list; onUpdate fills it later.
        mAdapter = QuickSortTabAdapter(mListData, mIsLight, this)
        mListView.adapter = mAdapter

        val model = RequestParamBuilder().fromIntent(lifecycleOwner.intent)
        // Scoped to the activity, so every view in it that asks for this class gets the same
        // instance.
        parentViewModel = ViewModelProvider(lifecycleOwner, SearchMainViewModelFactory(null, model)).get(SearchMainViewModel::class.java)
        // Uses the selected tab's type if one exists, else the initial code; tabCode is fixed for
        // this view's life, and the per-tab view models below stay bound to it.
        tabCode = parentViewModel.getSelectedTab().value?.type ?: parentViewModel.initialTabCode
        pageSpmAb = TabUrlResolver.resolveUrl(tabCode)
        parentViewModel.getSelectedTab().observe(lifecycleOwner, tabChangeObserver)
        AppLog.logDebug("ViewModelInstance", "QuickBar tabCode = $tabCode ---> parentViewModel = ${parentViewModel}")
        trackModel = TrackModel(
            pageSpmAb,
            parentViewModel.getTrackInfo()
        )
        val verticalProductFlag = parentViewModel.getSelectedTab().value?.verticalProductFlag
        // Keyed by tabCode, so each tab keeps its own filter state; the request parameters carry
        // the selected tab's verticalProductFlag.
        filterViewModel =
            PrefixedViewModelProvider(
                lifecycleOwner,
                FilterViewModelFactory(tabCode, RequestParamBuilder().fromIntent(lifecycleOwner.intent).also { it.verticalProductFlag = verticalProductFlag })
            ).get(tabCode, FilterViewModel::class.java)
        filterViewModel.getModelLive().observe(lifecycleOwner, sortParamObserver)

        // Theme view model is looked up per tab code.
        themeViewModel = PrefixedViewModelProvider(lifecycleOwner, TabViewModelFactory(tabCode))
            .get(tabCode, ResultHeaderViewModel::class.java)
        // Its observers are removed in onDetachedFromWindow.
        themeViewModel.searchVisible.observe(lifecycleOwner, hasAiSummaryObserver)
        // The Int values from height reach backgroundColorObserver, which uses them as a color.
        themeViewModel.height.observe(lifecycleOwner, backgroundColorObserver)
        themeViewModel.overlay.observe(lifecycleOwner, overlayObserver)

        AppLog.logDebug("ViewModelInstance", "QuickBar tabCode = $tabCode ---> filterViewModel = ${filterViewModel}")
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        // Throws if the component data is not a JSONObject; the list casts below are unchecked, so
        // their element types are not verified.
        val data = component.data as JSONObject
        val sortList = data["sort"] as? ArrayList<SortBean>
        val baseData: MutableMap<String, Any?> = linkedMapOf(
            "tabCode" to tabCode,
            "keywords" to parentViewModel.keyWords,
            "traceId" to parentViewModel.respondTraceId
        )
        // Empty data is reported but not rejected; the code below carries on and leaves the bar
        // empty.
        if (sortList.isNullOrEmpty()) {
            baseData["msg"] = "QuickSortTab-onUpdate: sorts is null or empty"
            baseData["errorCode"] = "202008"
            ErrorReporter.reportError(baseData)
        }
        val tabs = data["tabs"] as? ArrayList<TabItemBean>
        if (tabs.isNullOrEmpty()) {
            baseData["msg"] = "QuickSortTab-onUpdate: tabs is null or empty"
            baseData["errorCode"] = "202007"
            ErrorReporter.reportError(baseData)
        }
        // tabList, this.sortList and mListData are cleared before each onUpdate fills them.
        tabList.clear()
        if (tabs != null) {
            tabList.addAll(tabs)
        }
        mListData.clear()
        // this.sortList is the field; the bare sortList is the local list parsed above.
        this.sortList.clear()
        if (sortList != null) {
            this.sortList.addAll(sortList)
            mListData.addAll(sortList)
        }

        // Copies the live filter choice onto the fresh sort beans so a reloaded bar keeps showing
        // the active sort.
        val filterModel = filterViewModel.getModelLive().value
        if (filterModel != null) {
            SortSelectionHelper.applySelection(filterModel.sortType, this.sortList, filterModel.descendOrder)
        }

        // Tabs are appended after the sorts, which fixes the display order.
        if (tabs != null) {
            mListData.addAll(tabs)
        }
        mAdapter.updateData(mListData)
        // Exposure is tracked on every onUpdate, including repeated ones.
        trackModel.trackTabExposure(parentViewModel.keyWords, parentViewModel.getSelectedTab().value?.title, tabList,
            this.sortList)
    }

    fun sortItemSelectChange(selectSortItem: SortBean) {
        filterViewModel.applySort(selectSortItem)
    }

    fun tabSelectChange(selectTab: TabItemBean) {
        parentViewModel.selectTab(selectTab)
    }

    /**
     * The observers were registered with the activity as owner, so they would outlive this view
     * unless removed here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        parentViewModel.getSelectedTab().removeObserver(tabChangeObserver)
        filterViewModel.getModelLive().removeObserver(sortParamObserver)
        themeViewModel.height.removeObserver(backgroundColorObserver)
        themeViewModel.overlay.removeObserver(overlayObserver)
        themeViewModel.searchVisible.removeObserver(hasAiSummaryObserver)
        mPopWindow?.takeIf { it.isShowing }?.dismiss()
    }

    private fun onClickUpdateBar(tabBean: TabItemBean) {
        // Before the first onUpdate there is nothing to mark.
        if (mListData.isEmpty()) {
            return
        }
        mListData.forEach {
            if (it is TabItemBean) {
                // Tabs are matched by type, not by instance.
                it.selected = it.type == tabBean.type
            }

        }
        mAdapter.updateData(mListData)
    }

    override fun onClick(view: View) {
        // The adapter stores the bound bean in each item view's tag.
        val sort = view.tag
        if (sort is SortBean) {
            // A sort with no children is toggled directly; one with children opens the popup
            // instead.
            if (sort.items.isNullOrEmpty()) {
                if (mPopWindow?.isShowing == true) {
                    mPopWindow?.dismiss()
                }
                var selected: Any = sort
                for (item in sortList) {
                    if (item == sort) {
                        item.selected = !item.selected
                        // Deselecting the active leaf falls back to the first sort. Example: with
                        // [A(children A1, A2), B] and B on, tapping B turns B off, turns A and A1
                        // on, and applies A1.
                        if (item.selected) {
                            selected = item
                        } else {
                            sortList[0].selected = true
                            if (!sortList[0].items.isNullOrEmpty()) {
                                sortList[0].items!![0].selected = true
                                selected = sortList[0].items!![0]
                            } else {
                                selected = sortList[0]
                            }
                        }
                    } else {
                        // Other sorts and all their children are cleared so only one selection
                        // remains.
                        item.selected = false
                        item.items?.forEach {
                            it.selected = false
                        }
                    }
                }
                val sortItem = selected as SortBean
                sortItemSelectChange(sortItem)
                trackModel.trackSortClick(parentViewModel.keyWords, parentViewModel.getSelectedTab().value?.title, sortItem)
            } else {
                // A second tap on a sort with children closes the open popup and clears isExpand.
                if (mPopWindow?.isShowing == true) {
                    sort.isExpand = false
                    mPopWindow?.dismiss()
                } else {
                    sort.isExpand = true
                    showSortPopWindow(sort)
                }
            }
        } else if (sort is TabItemBean) {
            if (mPopWindow?.isShowing == true) {
                mPopWindow?.dismiss()
            }
            tabList.forEachIndexed { index, it ->
                if (it == sort) {
                    // tabSelectChange fires only for a newly selected tab, but every tap is
                    // tracked with its index in tabList.
                    if (!it.selected) {
                        it.selected = true
                        tabSelectChange(it)
                    }
                    trackModel.trackTabClick(parentViewModel.keyWords, it, index)
                } else {
                    it.selected = false
                }
            }
        }
        // Selection flags were changed in place, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    private fun showSortPopWindow(itemData: SortBean) {
        if (mPopWindow == null) {
            // The popup and its callback are built once, so the callback looks up the parent sort
            // of the picked child rather than relying on the itemData of the first call.
            mPopWindow = SortPopupWindow(context) { child, isSelected ->
                if (isSelected) {
                    child.selected = true
                    // itemData is the sort from the call that created the popup, so it is only the
                    // fallback when no parent contains the child.
                    val parent = sortList.firstOrNull { it.items?.contains(child) == true } ?: itemData
                    // Only the top-level flags of other sorts are cleared here; their children
                    // keep their flags.
                    if (!parent.selected) {
                        for (item in sortList) {
                            if (item != parent) {
                                item.selected = false
                            }
                        }
                        parent.selected = true
                    }
                    sortItemSelectChange(child)
                }
                // Tracked whether the callback reports a selection or not.
                trackModel.trackSortClick(parentViewModel.keyWords, parentViewModel.getSelectedTab().value?.title, child)
            }
        }

        mPopWindow?.apply {
            // The dismiss listener is replaced on each show, so it resets the sort that opened
            // this popup.
            setOnDismissListener {
                itemData.isExpand = false
                mAdapter.notifyDataSetChanged()
            }
            showAsDropDown(mListView)
            // Unchecked cast: items must be an ArrayList.
            setData(itemData.items as ArrayList<SortBean>)
        }
    }

    fun changeTheme(isLight: Boolean) {
        // Skips the adapter call when the theme is unchanged.
        if (mIsLight != isLight) {
            mAdapter.updateTheme(isLight)
            mIsLight = isLight
        }
    }

    private fun renderBackground() {
        // A sortBar color from the overlay takes precedence over the legacy color.
        setBackgroundColor(themeOverlay.sortBar ?: legacyBackground)
    }
}
