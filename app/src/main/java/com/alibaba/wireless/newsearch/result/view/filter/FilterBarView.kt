/*
 * Renders a horizontal quick-filter bar with a trailing "all filters" button, and turns taps on it
 * into calls on a FilterViewModel. That view model is looked up per tab code, using the tab
 * selected in the activity's SearchMainViewModel. The view model publishes the filter list, the
 * selected list, a has-selection flag and tiled-choice events through LiveData, and the view
 * observes all four. The view answers by rebinding the adapter, recoloring the button, or posting
 * a JS notification. Depending on its type, a tapped item toggles, navigates, or opens a
 * drop-down, city or side-panel popup. Observers and the address event listener are removed on
 * detach and restored on the next attach.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.bar.PriceFilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.right.LocationFilterPopWindow
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterView
import com.alibaba.wireless.newsearch.result.view.filter.sn.SNCommonPopupWindow
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.popwindow.container.DefaultPageContainer
import com.taobao.application.common.ApmFacade
import logging.AppLog
import search.header.ItemExposeManager
import app.quickfilter.ui.DeliveryAddressFilter
import app.quickfilter.ui.QuickFilterAdapter
import app.quickfilter.ui.QFilterSpacingDecoration
import ui.dimen.SystemUtil
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import popwindow.cybert.PopWindowFactory

import org.json.JSONObject

/**
 * 顶部横向筛选栏组件，负责展示筛选项并处理交互（含城市地址、SN筛选、右侧筛选面板等）。
 */
class FilterBarView : FrameLayout, INativeComponent, OnItemExposeListener,
    View.OnClickListener, WVEventListener {
    private val TAG = "FilterBarView"

    /**
     * 构造方法：完成视图inflate、ViewModel绑定以及观察者注册
     */
    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(getContext())
            .inflate(R.layout.quick_filter_bar, this, true)
        rootView.setPadding(
            0, SystemUtil.parseSize(context, "4", -1), 0, 0
        )
        rootView.setBackgroundColor(Color.parseColor("#ffffff"))
        // Registers this view as a WindVane event listener, so delivery-address results arrive in
        // onEvent; onDetachedFromWindow unregisters it and a later attach registers it again.
        saleAddressManager = DeliveryAddressFilter()
        saleAddressManager?.registerEventListener(this)
        // The context must be a SearchRenderContext whose base context is a FragmentActivity;
        // otherwise this non-null cast throws and the view cannot be built.
        var activity = (context as? SearchRenderContext)?.baseContext as FragmentActivity
        val parser = FilterModelParser()
        val model = parser.parseIntent(activity.intent)
        val factory = SearchMainViewModelFactory(null, model)
        parentViewModel = ViewModelProvider(
            activity, factory
        ).get(SearchMainViewModel::class.java)
        // The tab code is the selected tab's type, or initialTabCode when no tab is selected yet;
        // it keys every tab-scoped view model lookup in this class.
        tabCode = (parentViewModel.getSelectedTab().value)?.type ?: parentViewModel.initialTabCode
        val verticalProductFlag = (parentViewModel.getSelectedTab().value)?.verticalProductFlag
        val parserFilter = FilterModelParser()
        // The intent is parsed a second time for the filter model, and only that result receives
        // the selected tab's verticalProductFlag.
        val modelFilter = parserFilter.parseIntent(activity.intent)
        modelFilter?.verticalProductFlag = verticalProductFlag
        AppLog.logDebug("ViewModelInstance", "FilterBarView tabCode = $tabCode ---> parentViewModel = ${parentViewModel}")
        val factoryFilter = FilterViewModelFactory(tabCode, modelFilter)
        val provider = PrefixedViewModelProvider(activity, factoryFilter)
        // Fetched with tabCode as the key, so two bars built for the same tab code in one activity
        // receive the same FilterViewModel.
        viewModel = provider.get(tabCode, FilterViewModel::class.java)
        AppLog.logDebug("ViewModelInstance", "FilterBarView tabCode = $tabCode ---> filterViewModel = ${viewModel}")
        snFilterTitleRv = rootView.findViewById(R.id.snFilterView)
        tvAllFilter = rootView.findViewById(R.id.tv_all_filter)
        tvAllFilter.setOnClickListener(this)
        // Must run after snFilterTitleRv and tvAllFilter are assigned above, because it reads and
        // resizes both.
        initWithUnit()
        mRecyclerViewItemExposeManager = ItemExposeManager(snFilterTitleRv)
        mRecyclerViewItemExposeManager.setItemExposeListener(this)
        val llm = LinearLayoutManager(getContext())
        llm.setOrientation(LinearLayoutManager.HORIZONTAL)
        snFilterTitleRv.setLayoutManager(llm)
        mAdapter = QuickFilterAdapter(this)
        snFilterTitleRv.setAdapter(mAdapter)
        snFilterTitleRv.addItemDecoration(QFilterSpacingDecoration())
        // Kotlin runs the class-body property initializers, including the four observer fields
        // declared further down, before this constructor body, so they already hold their lambdas
        // here. The activity is the lifecycle owner, so delivery stops when the activity is
        // destroyed, and detach removes the observers earlier.
        viewModel.getAllFiltersLive().observe(activity, snFilterListObserver)
        viewModel.getSelectedFiltersLive().observe(activity, rightFilterListObserver)
        viewModel.getSelectedStateLive().observe(activity, hasSelectObserver)
        viewModel.getTiledChoiceLive().observe(activity, filterStateChangedObserver)
    }

    /**
     * 带属性构造方法：布局初始化与观察者注册逻辑与单参构造一致
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Repeats the single-argument constructor step by step; any change to setup order or
        // registration has to be made in both bodies.
        val rootView = LayoutInflater.from(getContext())
            .inflate(R.layout.quick_filter_bar, this, true)
        rootView.setPadding(
            0, SystemUtil.parseSize(context, "4", -1), 0, 0
        )
        rootView.setBackgroundColor(Color.parseColor("#ffffff"))
        saleAddressManager = DeliveryAddressFilter()
        saleAddressManager?.registerEventListener(this)
        var activity = (context as? SearchRenderContext)?.baseContext as FragmentActivity
        val parser = FilterModelParser()
        val model = parser.parseIntent(activity.intent)
        val factory = SearchMainViewModelFactory(null, model)
        parentViewModel = ViewModelProvider(
            activity, factory
        ).get(SearchMainViewModel::class.java)
        tabCode = parentViewModel.getSelectedTab().value?.type ?: parentViewModel.initialTabCode
        val verticalProductFlag = (parentViewModel.getSelectedTab().value)?.verticalProductFlag
        val parserFilter = FilterModelParser()
        val modelFilter = parserFilter.parseIntent(activity.intent)
        modelFilter?.verticalProductFlag = verticalProductFlag
        AppLog.logDebug("ViewModelInstance", "FilterBarView tabCode = $tabCode ---> parentViewModel = ${parentViewModel}")
        val factoryFilter = FilterViewModelFactory(tabCode, modelFilter)
        val provider = PrefixedViewModelProvider(activity, factoryFilter)
        viewModel = provider.get(tabCode, FilterViewModel::class.java)
        AppLog.logDebug("ViewModelInstance", "FilterBarView tabCode = $tabCode ---> filterViewModel = ${viewModel}")
        snFilterTitleRv = rootView.findViewById(R.id.snFilterView)
        tvAllFilter = rootView.findViewById(R.id.tv_all_filter)
        tvAllFilter.setOnClickListener(this)
        initWithUnit()
        mRecyclerViewItemExposeManager = ItemExposeManager(snFilterTitleRv)
        mRecyclerViewItemExposeManager.setItemExposeListener(this)
        val llm = LinearLayoutManager(getContext())
        llm.setOrientation(LinearLayoutManager.HORIZONTAL)
        snFilterTitleRv.setLayoutManager(llm)
        mAdapter = QuickFilterAdapter(this)
        snFilterTitleRv.setAdapter(mAdapter)
        snFilterTitleRv.addItemDecoration(QFilterSpacingDecoration())
        viewModel.getAllFiltersLive().observe(activity, snFilterListObserver)
        viewModel.getSelectedFiltersLive().observe(activity, rightFilterListObserver)
        viewModel.getSelectedStateLive().observe(activity, hasSelectObserver)
        viewModel.getTiledChoiceLive().observe(activity, filterStateChangedObserver)
    }

    /**
     * Set once in the constructor and read afterwards by currentPriceConfig, the flash-address
     * click and onEvent.
     */
    private lateinit var tabCode: String
    private val parentViewModel: SearchMainViewModel
    private var viewModel: FilterViewModel

    /**
     * Returns null unless the context is a SearchRenderContext whose list has a "search_sort_bar"
     * header and whose base context is a FragmentActivity. Otherwise it returns the applied config
     * of the PriceFilterViewModel stored under the same tab code.
     */
    private fun currentPriceConfig(context: Context): PriceConfig? {
        val searchRenderContext = context as? SearchRenderContext ?: return null
        val searchListView = searchRenderContext.searchListView
        if (!searchListView.hasHeaderComponent("search_sort_bar")) return null
        val activity = searchRenderContext.baseContext as? FragmentActivity ?: return null
        return PrefixedViewModelProvider(activity).get(tabCode, PriceFilterViewModel::class.java).appliedConfig
    }

    /**
     * Converts design sizes with SystemUtil.parseSize and applies them to the list margin and to
     * the button's size, padding and text size; the text size is set in pixels because parseSize
     * already yields pixels.
     */
    private fun initWithUnit() {
        val snFilterLayoutParams =
            snFilterTitleRv.getLayoutParams() as LayoutParams
        // The end margin equals the 48 width given to tvAllFilter below, so the list stops where
        // the button's area begins.
        snFilterLayoutParams.marginEnd = SystemUtil.parseSize(context, "48", -1)
        tvAllFilter.getLayoutParams().width = SystemUtil.parseSize(context, "48", -1)
        tvAllFilter.getLayoutParams().height = SystemUtil.parseSize(context, "38", -1)
        tvAllFilter.setPadding(
            0,
            0,
            SystemUtil.parseSize(context, "12", -1),
            SystemUtil.parseSize(context, "12", -1)
        )
        tvAllFilter.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, "14", -1).toFloat()
        )
    }

    /**
     * The popup is created lazily and reused until detach clears it. Its callback sends every
     * change to viewModel.updateFilter with false as the last argument. Dismissing it collapses
     * the item's isExpand and rebinds the whole list so the arrow state refreshes.
     */
    private fun showCityPopupWindow(bean: QFilterBean, position: Int) {
        if (snLocationPopupWindow == null) {
            snLocationPopupWindow = LocationFilterPopWindow(context) { list, itemBean, index, refresh ->
                viewModel.updateFilter(list, itemBean, index, refresh, false)
            }
        }
        val filterPopWindow = snLocationPopupWindow
        if (null == filterPopWindow) return
        filterPopWindow.setData(bean, position)
        filterPopWindow.showAsDropDown(snFilterTitleRv)
        filterPopWindow.setOnDismissListener {
            bean.isExpand = false
            mAdapter?.notifyDataSetChanged()
        }
        viewModel.onFilterDeselected(bean, position)
    }

    /**
     * Does nothing until rightFilterListObserver has delivered a list. The RightFilterView is
     * created once, and its submit callback replaces a null range list with an empty one before
     * applying changes.
     */
    private fun showRightFilterPopupWindow() {
        val rightFilterList = this.rightFilterList ?: return
        if (null == rightFilterView) {
            rightFilterView = RightFilterView(
                context = getContext(),
                onSubmitCallBack = { tiledList, filterList, rangeFilters ->
                    viewModel.applyFilterChanges(tiledList, filterList, rangeFilters ?: arrayListOf())
                },
                onGroupExpose = { index, bean ->
                    viewModel.handleFilterTypeClick(FilterType.RIGHT_FILTER, bean, index)
                })
        }
        // The data is refreshed on every open, even if no top activity is found on the next line
        // and nothing is shown.
        rightFilterView?.setData(rightFilterList)
        val activity = ApmFacade.getTopActivity() ?: return
        // The window config is built on the first open only and reused afterwards: 85% of the
        // width, full height, cancelable, with an empty source URL.
        if (config == null) {
            config = PopWindowConfig.Builder()
                .setWidthRatio(0.85f)
                .setFullHeight()
                .setCancelable(true)
                .setBackgroundColor("#000000")
                .setRatio("0.267")
                .setSourceUrl("")
                .build()
        }
        PopPageWindow.WindowBuilder(activity, config!!)
            .setPopPageAdapter(object : PopWindowFactory() {
                // The popup's handler is passed to rightFilterView before the container is built,
                // so the panel can reach the window that hosts it.
                override fun onCreateCustomContainer(activity: Activity, handler: Handler, config: PopWindowConfig): IPageContainer {
                    rightFilterView?.setHandler(handler)
                    return PageContainer(handler, config, this@FilterBarView, config.getSourceUrl())
                }
            })
            .create()
            .start()
    }

    /**
     * Mirrors showCityPopupWindow for the other filter types, using a lazily created
     * SNCommonPopupWindow that is dropped on detach.
     */
    private fun showSnPopupWindow(bean: QFilterBean, position: Int) {
        if (snCommonPopupWindow == null) {
            snCommonPopupWindow =
                SNCommonPopupWindow(context) { list, item, index, needRefresh ->
                    viewModel.updateFilter(list, item, index, needRefresh, false)
                }
        }
        val filterPopWindow = snCommonPopupWindow
        if (null == filterPopWindow) return
        filterPopWindow.setData(bean, position)
        filterPopWindow.showAsDropDown(snFilterTitleRv)
        filterPopWindow.setOnDismissListener {
            bean.isExpand = false
            mAdapter?.notifyDataSetChanged()
        }
        viewModel.onFilterDeselected(bean, position)
    }

    /**
     * Switches the "all filters" text between a highlight color when any filter is selected and a
     * neutral gray otherwise.
     */
    private fun updateRightFilterColor(b: Boolean) {
        val color = if (b) "#FF5B00" else "#666666"
        tvAllFilter.setTextColor(Color.parseColor(color))
    }

    /**
     * Only an ArrayList is accepted; any other List leaves the previous snFilterList and adapter
     * data unchanged.
     */
    private fun updateSnUI(list: List<QFilterBean>?) {
        if (list is ArrayList<*>) {
            snFilterList = list as? ArrayList<QFilterBean>
            mAdapter?.setData(list as ArrayList<QFilterBean>)
        }
    }

    /**
     * List items carry their position in the view tag. A tag at or past the end of snFilterList,
     * for example 3 with 3 items, is ignored, and a null or empty list returns early.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.quick_filter_title_rl -> {
                // tag 中保存的是筛选项位置
                val tagIndex = (v.tag as Int)
                val bean = snFilterList ?: return
                if (bean.isEmpty()) return
                if (tagIndex < bean.size) {
                    val item = bean[tagIndex]
                    // A flash-sale toggle only changes its own row, so only that position is
                    // rebound.
                    if ("flash-sale-choice" == item.type) {
                        viewModel.toggleFilter(item, tagIndex)
                        mAdapter?.notifyItemChanged(tagIndex)
                    } else if (item.type == "tiled-choice"){
                        viewModel.toggleSingleFilter(item, tagIndex)
                        mAdapter?.notifyDataSetChanged()
                    } else if (item.type == "skip-choice") {
                        Navn.from().to(Uri.parse(item.linkUrl))
                        viewModel.onFilterSelected(item, tagIndex)
                    } else if (item.type == "tree-choice") {
                        item.isExpand = !item.isExpand
                        showCityPopupWindow(item, tagIndex)
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        item.isExpand = !item.isExpand
                        showSnPopupWindow(item, tagIndex)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }

            R.id.tv_all_filter -> {
                viewModel.trackExposure()
                showRightFilterPopupWindow()
            }

            // The address chip hands the tab code, position and item to the address manager; the
            // result comes back through onEvent.
            R.id.quick_filter_flash_address -> {
                val tagIndex = (v.tag as Int)
                val bean = snFilterList ?: return
                if (bean.isEmpty()) return
                if (tagIndex < bean.size) {
                    val item = bean[tagIndex]
                    saleAddressManager?.openFlashSaleFilter(tabCode, tagIndex, item)
                }
            }
        }
    }

    private var snLocationPopupWindow: LocationFilterPopWindow? = null
    private var snCommonPopupWindow: SNCommonPopupWindow? = null
    private var mRecyclerViewItemExposeManager: ItemExposeManager
    /**
     * The latest list delivered by snFilterListObserver; click handlers, exposure callbacks and
     * onEvent index into it by position.
     */
    private var snFilterList: ArrayList<QFilterBean>? = null
    private var rightFilterList: ArrayList<QFilterBean>? = null
    private var snFilterTitleRv: RecyclerView
    private var tvAllFilter: TextView
    private var mAdapter: QuickFilterAdapter? = null
    var rightFilterView : RightFilterView? = null
    private var config : PopWindowConfig? = null
    private var saleAddressManager: DeliveryAddressFilter? = null
    /**
     * Starts false, so the first attach skips re-registration that the constructor already did;
     * detach sets it to true.
     */
    private var detachedFromWindow = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The constructor registers for the first attach; later attaches restore what detach removed.
        if (!detachedFromWindow) return
        detachedFromWindow = false
        // If the context no longer yields a FragmentActivity, nothing is re-registered, but the
        // flag has already been reset.
        val activity = (context as? SearchRenderContext)?.baseContext as? FragmentActivity ?: return
        viewModel.getAllFiltersLive().observe(activity, snFilterListObserver)
        viewModel.getSelectedFiltersLive().observe(activity, rightFilterListObserver)
        viewModel.getSelectedStateLive().observe(activity, hasSelectObserver)
        viewModel.getTiledChoiceLive().observe(activity, filterStateChangedObserver)
        saleAddressManager?.registerEventListener(this)
    }

    /**
     * Dismisses any open popup and drops both instances, so the next tap builds fresh ones. It
     * also removes all four observers and the event listener, which onAttachedToWindow adds back.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snLocationPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        snLocationPopupWindow = null
        snCommonPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        snCommonPopupWindow = null
        viewModel.getAllFiltersLive().removeObserver(snFilterListObserver)
        viewModel.getSelectedFiltersLive().removeObserver(rightFilterListObserver)
        viewModel.getSelectedStateLive().removeObserver(hasSelectObserver)
        viewModel.getTiledChoiceLive().removeObserver(filterStateChangedObserver)
        saleAddressManager?.unregisterEventListener(this)
        detachedFromWindow = true
    }

    /**
     * Called by ItemExposeManager when a row becomes visible; positions outside snFilterList are
     * skipped, and visible rows are reported to the view model as SN_FILTER exposures.
     */
    override fun onItemViewVisible(view: RecyclerView?, visibilityPercent: Boolean, position: Int) {
        if (visibilityPercent) {
            val bean = snFilterList ?: return
            if (position < bean.size) {
                viewModel.handleFilterTypeClick(FilterType.SN_FILTER, bean[position], position)
            }
        }
    }

    /**
     * Passes the component data to the view model, together with the price config from
     * currentPriceConfig, which is null when no sort bar header exists.
     */
    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        viewModel.initData(component.data, currentPriceConfig(context))
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    /**
     * 解析地址相关事件，成功时刷新对应位置的筛选项
     */
    override fun onEvent(id: Int, ct: WVEventContext?, vararg obj: Any): WVEventResult {
        // Returns false when there is no manager or the event does not parse into an address. The
        // parsed address is stored in the view model before the position is checked, so it is kept
        // even when no row is refreshed.
        val manager = saleAddressManager ?: return WVEventResult(false)
        val bean = manager.parseDeliveryAddress(context, tabCode, id, *obj) ?: return WVEventResult(false)
        viewModel.setDeliveryAddress(bean)
        val position = manager.getPosition()
        if (position < 0) return WVEventResult(false)
        val list = snFilterList ?: return WVEventResult(false)
        // Only a position inside snFilterList is rebound; for example, position 5 with 5 items
        // returns false.
        if (position >= list.size) return WVEventResult(false)
        mAdapter?.notifyItemChanged(position)
        return WVEventResult(true)
    }

    /**
     * The popup page container that hosts the shared rightFilterView inside the side panel.
     */
    class PageContainer(
        handler: Handler,
        config: PopWindowConfig,
        private val filterBarView: FilterBarView,
        sourceUrl: String,
    ) : DefaultPageContainer(sourceUrl, handler, config) {

        /**
         * After the panel is shown, it asks rightFilterView to handle its currently visible items.
         */
        override fun onShow() {
            super.onShow()
            filterBarView.rightFilterView?.handleCurrentVisibleItems()
        }

        override fun onDismiss() {
        }

        override fun getEventHash(): Int = 0
        override fun getRenderHand(): Any? = null

        /**
         * An Android view can have only one parent, so the reused rightFilterView is detached from
         * the previous container before it is added here.
         */
        override fun contentContainerView(): ViewGroup {
            val view = super.contentContainerView()
            if (filterBarView.rightFilterView?.parent != null) {
                (filterBarView.rightFilterView?.parent as ViewGroup).removeView(filterBarView.rightFilterView)
            }
            view.addView(filterBarView.rightFilterView)
            return view
        }
    }

    /**
     * Keeps the selected-filter list for the side panel; values that are not ArrayLists are
     * ignored.
     */
    private val rightFilterListObserver: Observer<List<QFilterBean>?> = Observer { list ->
        if (list is ArrayList<*>) {
            rightFilterList = list as? ArrayList<QFilterBean>
        }
    }

    /**
     * Expects a non-null event; a null value would throw at the non-null assertion.
     */
    private val filterStateChangedObserver: Observer<FilterStateChangedEvent?> = Observer {
        notifyJsFilterStateChanged(it!!.filterId, it.selected)
    }

    private val hasSelectObserver: Observer<Boolean> = Observer { hasSelect ->
        updateRightFilterColor(hasSelect)
    }

    private val snFilterListObserver: Observer<List<QFilterBean>?> = Observer { list ->
        updateSnUI(list)
    }

    /**
     * Builds a JSON string with filterId and selected fields and posts it to JS under the
     * "filterStateChanged" event name.
     */
    private fun notifyJsFilterStateChanged(filterId: String, selected: Boolean) {
        val jsonObject = JSONObject()
            .put("filterId", filterId)
            .put("selected", selected)
            .toString()
        WVStandardEventCenter.postNotificationToJS("filterStateChanged", jsonObject)
    }
}
