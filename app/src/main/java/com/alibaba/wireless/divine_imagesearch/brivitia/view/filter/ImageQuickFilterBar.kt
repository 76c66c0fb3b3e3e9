/*
 * Shows a horizontal strip of quick filter chips above image search results, plus an "all filters"
 * button, and keeps both in step with ImageFilterViewModel LiveData. The constructor inflates the
 * layout, gets two activity-scoped view models, sets up the RecyclerView and registers four
 * observers; onUpdate passes component data to the view model and subscribes to list sheet state
 * changes. A chip click is dispatched by the chip's type to the view model, to navigation, to a
 * city popup or to a common popup. The "all filters" button opens a bottom pop page that hosts a
 * reused ImageRightFilterView. Popups are built once and read the position stored at their latest
 * opening, and detaching removes the observers and the sheet listener.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imagesearch3.ImageSearchErrorReporter
import popwindow.cybert.PopWindowFactory
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.divine_imagesearch.brivitia.view.OnSearchListSheetStateChangeListener
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.LocationFilterPopWindow
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightFilterView
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn.ImageFilterCommonPopupWindow
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.popwindow.container.DefaultPageContainer
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopPageWindow.WindowBuilder
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.AppUtil
import com.taobao.application.common.a_2
import imagefilter.ImageFilterSpacingDecoration
import imagefilter.ImageQuickFilterAdapter
import imagefilter.SlideInItemAnimator
import imagesearch.viewmodel.SimilarSearchViewModel
import logging.AppLog
import search.header.ItemExposeManager
import app.imagesearch5.ImageSearchParamsParser
import com.alibaba.wireless.divine_imagesearch.brivitia.view.SearchRenderContext
import ui.dimen.SystemUtil

/**
 * Acts as a native component (onUpdate/onDestroy), a chip exposure listener, the click handler for
 * chips and the button, and a sheet state listener that moves open popups.
 */
class ImageQuickFilterBar : FrameLayout, INativeComponent, OnItemExposeListener, View.OnClickListener, OnSearchListSheetStateChangeListener {
    private lateinit var snFilterTitleRv: RecyclerView
    private lateinit var mRecyclerViewItemExposeManager: ItemExposeManager
    private val TAG = "ImageQuickFilterBar"
    // sn筛选列表 adapter
    private var mAdapter: ImageQuickFilterAdapter? = null
    // sn筛选列表
    private var snFilterList: ArrayList<ImageFilterBean>? = null
    /**
     * Latest list from selectedData, kept only when it is an ArrayList; the all-filters popup does
     * nothing while this is null.
     */
    private var rightFilterList: ArrayList<ImageFilterBean>? = null
    private var snCommonPopupWindow: ImageFilterCommonPopupWindow? = null
    private var snLocationPopupWindow: LocationFilterPopWindow? = null
    /**
     * Chip positions that last opened each popup; each popup's callback is created once and reads
     * its field, so the field must be set before the popup is shown.
     */
    private var snLocationPosition = 0
    private var snCommonPosition = 0
    /**
     * Created on the first all-filters opening and reused afterwards; RightFilterPageContainer
     * moves it between pop pages.
     */
    var rightFilterView: ImageRightFilterView? = null
    /**
     * Built on the first all-filters opening and reused for every later window.
     */
    private var config: PopWindowConfig? = null

    // 右侧筛选
    private lateinit var tvAllFilter: TextView

    // 顶级viewmodel相关
    private var quickViewModel: SimilarSearchViewModel? = null

    /**
     * Activity-scoped; the factory is only used when the activity has no instance yet, so later
     * bars share the first filterParam.
     */
    private var viewModel: ImageFilterViewModel? = null

    // 各 LiveData 的 observer
    private val snFilterListObserver = Observer<List<ImageFilterBean>?> { onSnFilterListChanged(this, it) }
    // 占位 observer，构造时替换
    private var aiFilterInsertObserver = Observer<ImageFilterBean?> { }
    private val rightFilterListObserver = Observer<List<ImageFilterBean>?> { onRightFilterListChanged(this, it) }
    private val hasSelectObserver = Observer<Boolean> { onHasSelectChanged(this, it) }


    /**
     * The context must be a SearchRenderContext whose baseContext is a FragmentActivity, otherwise
     * the casts below throw ClassCastException.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs) {
        // With attachToRoot true the returned view is this bar, so the white background is set on
        // the bar itself.
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.quick_image_filter_list_bar, this, true)
        rootView.setBackgroundColor(Color.parseColor("#ffffff"))

        // 获取 viewModel
        val baseContext = (context as SearchRenderContext).baseContext
        val activity = baseContext as FragmentActivity
        // A null factory means the default one; the shared SimilarSearchViewModel is only read
        // here for overseaUiFlag in initWithUnit.
        quickViewModel = ViewModelProviders.of(activity,
            null).get(
            SimilarSearchViewModel::class.java)
        // filterParam comes from parsing the activity's intent.
        val factory =
            ImageFilterViewModelFactory(ImageSearchParamsParser().parseIntent(activity.intent).filterParam)
        viewModel = ViewModelProvider(activity,
            factory
        ).get(ImageFilterViewModel::class.java)

        AppLog.logDebug("ViewModelInstance", "ImageQuickFilterBar filterViewModel = ${viewModel}")

        // 取相应的layout资源
        snFilterTitleRv = rootView.findViewById<View>(R.id.image_quick_filter_rv) as RecyclerView
        tvAllFilter = rootView.findViewById<View>(R.id.tv_image_all_filter) as TextView
        tvAllFilter.setOnClickListener(this@ImageQuickFilterBar)

        /**
         * aiFilterInsertObserver observer定义
         * 当viewModel 中 aiFilterLiveData 被更新时，回调
         */
        aiFilterInsertObserver = Observer { data ->
            data?.let { onAiFilterInserted(it, this) }
        }

        // 初始化 Recyclerview
        initWithUnit()

        // Visibility changes of chips are reported to onItemViewVisible.
        mRecyclerViewItemExposeManager = ItemExposeManager(snFilterTitleRv)
        mRecyclerViewItemExposeManager.setItemExposeListener(this)
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        snFilterTitleRv.setLayoutManager(linearLayoutManager)
        mAdapter = ImageQuickFilterAdapter(this)
        snFilterTitleRv.setAdapter(mAdapter)
        snFilterTitleRv.setItemAnimator(SlideInItemAnimator())
        snFilterTitleRv.addItemDecoration(ImageFilterSpacingDecoration())
        // 挂载监听
        viewModel?.filterData()?.observe(activity, snFilterListObserver)
        // All observers are tied to the activity lifecycle, not to this view, which is why clean
        // removes the same instances on detach; aiFilterInsertObserver must already hold the real
        // observer assigned above.
        viewModel?.highlightData()?.observe(activity, aiFilterInsertObserver)
        viewModel?.selectedData()?.observe(activity, rightFilterListObserver)
        viewModel?.changedData()?.observe(activity, hasSelectObserver)
    }

    /**
     * After this runs viewModel is null, so later clicks and callbacks become no-ops through the
     * safe calls.
     */
    private fun clean() {
        (context as? SearchRenderContext)?.iSearchListView?.removeSearchListViewStateListener(this)

        viewModel?.let {
            it.filterData().removeObserver(snFilterListObserver)
            it.highlightData().removeObserver(aiFilterInsertObserver)
            it.selectedData().removeObserver(rightFilterListObserver)
            it.changedData().removeObserver(hasSelectObserver)
        }

        viewModel = null
        quickViewModel = null
    }

    /**
     * Must run after quickViewModel, viewModel and tvAllFilter are set, since it reads all three.
     */
    private fun initWithUnit() {
        // LayoutParams is FrameLayout.LayoutParams here; the cast throws if the layout gives the
        // list another parent type.
        val params = snFilterTitleRv.layoutParams as LayoutParams
        params.topMargin = SystemUtil.parseSize(getContext(), "8", -1)
        params.marginStart = SystemUtil.parseSize(getContext(), "6", -1)

        // Comparing against "true" sends a null flag to the else branch, so the button shows by
        // default, with a 48-unit end margin matching its 48-unit width, and right filter data is
        // requested once.
        if ("true" == quickViewModel?.overseaUiFlag) {
            tvAllFilter.visibility = View.GONE
            params.marginEnd = SystemUtil.parseSize(getContext(), "6", -1)
        } else {
            params.marginEnd = SystemUtil.parseSize(getContext(), "48", -1)
            tvAllFilter.visibility = View.VISIBLE
            tvAllFilter.layoutParams.width = SystemUtil.parseSize(getContext(), "48", -1)
            tvAllFilter.layoutParams.height = SystemUtil.parseSize(getContext(), "40", -1)
            tvAllFilter.setPadding(0, SystemUtil.parseSize(getContext(), "8", -1), SystemUtil.parseSize(getContext(), "12", -1), 0)
            tvAllFilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(getContext(), "14", -1).toFloat())

            viewModel?.loadRightFilter(null, null)
        }
    }

    private fun showCityPopupWindow(data: ImageFilterBean, position: Int) {

        // Flipping isExpand happens in onClick before this call; the dismiss listener below undoes
        // it.
        snLocationPosition = position
        if (snLocationPopupWindow == null) {
            // The popup is built once; its callback reads the position of the latest opening.
            snLocationPopupWindow = LocationFilterPopWindow(context) { changeList, filterBean, isSingle ->
                viewModel?.applyFilterChange(changeList, filterBean, snLocationPosition, isSingle, false)
            }
        }
        snLocationPopupWindow?.apply {
            setData(data)
            showAsDropDown(snFilterTitleRv)
            // Installed on every opening so it captures the current chip; it collapses that chip
            // and redraws the strip.
            setOnDismissListener {
                data.isExpand = false
                mAdapter?.notifyDataSetChanged()
            }
        }
        // Group exposure is tracked on every opening, not only the first.
        viewModel?.onGroupExpo(data, position)
    }


    /**
     * 展起右侧筛选框
     */
    private fun showRightFilterPopupWindow() {
        // Nothing opens until selectedData has delivered an ArrayList.
        rightFilterList?.let {
            if (rightFilterView == null) {
                // The first callback applies the panel's changes; the second tracks item clicks as
                // RIGHT_FILTER.
                rightFilterView = ImageRightFilterView(getContext(), { isBulkApp, isBulkShipped, changeList ->
                    viewModel?.applyChanges(isBulkApp, isBulkShipped, changeList)
                }, { position, filterItem ->
                    viewModel?.onFilterTypeClick(ImageFilterType.RIGHT_FILTER, filterItem, position)
                })

            }
            rightFilterView?.setData(it)
            // When a_2.f() yields null the method returns without a window, though the view
            // already holds the new data.
            val activity = a_2.f() ?: return
            activity.also {
                // 85% height sliding from the bottom, cancelable, with a dark translucent mask.
                if (config == null) {
                    config =
                        com.alibaba.wireless.popwindow.core.PopWindowConfig.Builder().setHeight(0.85f, true).setDirection("fromBottom")
                            .setCancelable(true).setWindowMaskColor("#000000").setWindowMaskAlpha("0.267").addParam("title", "").build()
                }
                // Each click builds and starts a new window; config is non-null because it was
                // assigned just above.
                WindowBuilder(activity, config!!)
                    .setPopPageAdapter(object : PopWindowFactory() {
                        // The window's handler is given to rightFilterView before the view is
                        // wrapped; a null sourceUrl becomes an empty render key.
                        override fun onCreateCustomContainer(
                            parent: Activity,
                            handler: Handler,
                            config: com.alibaba.wireless.popwindow.core.PopWindowConfig,
                        ): IPageContainer {
                            rightFilterView?.setHandler(handler)
                            return RightFilterPageContainer(
                                handler,
                                config,
                                this@ImageQuickFilterBar,
                                config.sourceUrl ?: ""
                            )
                        }
                    }).create().start()
            }
        }
    }

    private fun showSnPopupWindow(data: ImageFilterBean, position: Int) {
        // 计算可使用的高度
        val intArray = IntArray(2)
        snFilterTitleRv.getLocationOnScreen(intArray)

        // Height left below the strip, capped at 416 units: on a 2000px screen with the strip at
        // y=300 and 100px tall this gives 1600, and if 416 units came to 1248px the cap would win.
        var paddingHeight = DisplayMetrics.getheightPixels(getResources().getDisplayMetrics())
        paddingHeight -= (intArray[1] + snFilterTitleRv.height)
        val baseHeight = SystemUtil.parseSize(AppUtil.getApplication(), "416", -1)
        paddingHeight = if (paddingHeight >= baseHeight) {
            baseHeight
        } else {
            paddingHeight
        }

        // Created once, as with the city popup; the callback reads the position of the latest
        // opening.
        snCommonPosition = position
        if (snCommonPopupWindow == null) {
            snCommonPopupWindow =
                ImageFilterCommonPopupWindow(
                    getContext()
                ) { changeList, filterBean, isSingle ->
                    viewModel?.applyFilterChange(changeList, filterBean, snCommonPosition, isSingle, false)
                }
        }
        // Recomputed on each opening because the strip can move with the bottom sheet.
        snCommonPopupWindow?.setMaxHeight(paddingHeight)
        snCommonPopupWindow?.apply {
            setData(data)
            showAsDropDown(snFilterTitleRv)
            setOnDismissListener {
                data.isExpand = false
                mAdapter?.notifyDataSetChanged()
            }
        }
        viewModel?.onGroupExpo(data, position)
    }


    /**
     * Width and height of -1 keep each popup's size while re-anchoring it to the strip's new
     * place; popups not yet created are skipped.
     */
    override fun onBottomSheetStateChange(state: Int) {
        snCommonPopupWindow?.update(snFilterTitleRv, -1, -1)
        snLocationPopupWindow?.update(snFilterTitleRv, -1, -1)
    }


    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.quick_filter_title_rl -> {
                    // sn 筛选器
                    val position = v.getTag() as Int
                    snFilterList?.let { list ->
                        if (list.isNullOrEmpty()) {
                            return
                        }

                        if (position >= list.size) {
                            return
                        }
                        val data = list[position]

                        // 根据事情种类分类
                        when (data.type) {
                            "tiled-choice" -> {
                                // "tiled-choice" toggles in place through the view model, with no
                                // popup.
                                viewModel?.onFilterClick(data, position)
                                mAdapter?.notifyDataSetChanged()
                            }
                            "skip-choice" -> {
                                //处理跳转
                                Navn.from().to(Uri.parse(data.linkUrl))
                                viewModel?.onSnItemClick(data, position)
                            }
                            "tree-choice" -> {
                                // "tree-choice" opens the city popup and any other type opens the
                                // common popup; both flip isExpand first so the redraw shows the
                                // chip expanded.
                                data.isExpand = !data.isExpand
                                showCityPopupWindow(data, position)
                                mAdapter?.notifyDataSetChanged()
                            }
                            else -> {
                                data.isExpand = !data.isExpand
                                showSnPopupWindow(data, position)
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // Tracks the click before opening the right filter pop page.
                R.id.tv_image_all_filter -> { // 右侧所有筛选按钮
                    viewModel?.trackFilterButtonClick()
                    // 展起右侧筛选框
                    showRightFilterPopupWindow()
                }
            }
        }
    }

    /**
     * Observers are registered only in the constructor, so a bar detached and attached again gets
     * no further LiveData updates.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clean()
    }

    /**
     * Exposure is reported through onFilterTypeClick as SN_FILTER; positions past the list end are
     * dropped.
     */
    override fun onItemViewVisible(rv: RecyclerView?, isVisible: Boolean, position: Int) {
        if (isVisible) {
            snFilterList?.let { list ->
                if (position >= list.size) {
                    return
                }

                val data = list[position]
                viewModel?.onFilterTypeClick(ImageFilterType.SN_FILTER, data, position)
            }
        }
    }

    /**
     * 切换右侧所有筛选的展示状态
     */
    private fun updateRightFilterColor(hasSelect: Boolean?) {
        // Orange when any selection exists, grey otherwise; null counts as no selection.
        tvAllFilter.setTextColor(Color.parseColor(if (hasSelect == true) "#FF5B00" else "#666666"))
    }

    /**
     * 更新 sn filter list
     */
    private fun updateSnUI(list: List<ImageFilterBean>?) {
        // A list that is not an ArrayList still shows the strip but is not given to the adapter,
        // and chip clicks are ignored because snFilterList is null.
        snFilterList = if (list is ArrayList) {
            list
        } else {
            null
        }

        if (list.isNullOrEmpty()) {
            snFilterTitleRv.setVisibility(View.GONE)
        } else {
            snFilterTitleRv.setVisibility(View.VISIBLE)
            if (list is ArrayList) {
                mAdapter?.replaceData(list)
            }
        }
    }

    /**
     * Right filters are reloaded only when the button is visible, i.e. outside the oversea UI; the
     * sheet listener added here is removed in clean.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (tvAllFilter.visibility == View.VISIBLE) {
            viewModel?.loadRightFilter(null, null)
        }

        viewModel?.initFilter(component.data)
        if (context is SearchRenderContext) {
            context.iSearchListView.addSearchListViewStateChangeListener(this)
        } else {
            AppLog.logDebug("childFragment", "invalid context type")
        }
    }

    /**
     * 加入到aiFilter编译成功的 observer
     */
    private fun onAiFilterInserted(data: ImageFilterBean, bar: ImageQuickFilterBar) {
        // Makes the strip visible even if an empty list hid it, adds the chip at the front and
        // scrolls to it.
        bar.snFilterTitleRv.visibility = VISIBLE
        bar.mAdapter?.addFilterAtTop(data)
        bar.snFilterTitleRv.scrollToPosition(0)
    }

    /**
     * Left empty; cleanup happens in onDetachedFromWindow instead.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    companion object {

        /**
         * snFilterList 监听
         */
        @JvmStatic
        fun onSnFilterListChanged(bar: ImageQuickFilterBar, list: List<ImageFilterBean>?) {
            // Null or empty data is reported with error code 202013 but still reaches updateSnUI,
            // which hides the strip.
            if (list.isNullOrEmpty()) {
                val map = linkedMapOf(
                    "errorCode" to "202013",
                    "msg" to "snFilterList组件消费数据错误"
                )
                ImageSearchErrorReporter.reportChildComponentInvalid(map)
            }
            // While the view model is inserting, list updates are skipped so they don't replace
            // the chip being added at the top.
            if (bar.viewModel?.isInserting == true) {
                return
            }
            bar.updateSnUI(list)
        }

        /**
         * HasSelect 筛选 监听
         */
        @JvmStatic
        fun onHasSelectChanged(bar: ImageQuickFilterBar, hasSelect: Boolean?) {
            bar.updateRightFilterColor(hasSelect)
        }

        /**
         * rightFilterList 监听，仅接受 ArrayList
         */
        @JvmStatic
        fun onRightFilterListChanged(bar: ImageQuickFilterBar, data: List<ImageFilterBean>?) {
            // Any other list type is ignored and the previous list stays.
            if (data is ArrayList) {
                bar.rightFilterList = data
            }
        }
    }

    /**
     * Pop page container whose content is the bar's shared rightFilterView.
     */
    private class RightFilterPageContainer(
        handler: Handler,
        config: PopWindowConfig,
        private val bar: ImageQuickFilterBar, renderKey: String
    ) : DefaultPageContainer(renderKey, handler, config) {

        override fun contentContainerView(): ViewGroup {
            val container = super.contentContainerView()

            bar.rightFilterView?.let {
                // The reused view may still sit in an earlier window's container; addView throws
                // IllegalStateException for a child that already has a parent, so it is detached
                // first.
                if (it.getParent() != null) {
                    (it.getParent() as ViewGroup).removeView(it)
                }
            }
            container.addView(bar.rightFilterView)
            return container

        }

        override fun onShow() {
            super.onShow()
            // Once the page is shown, the filter view is told to handle its currently visible
            // items.
            bar.rightFilterView?.handleCurrentVisibleItems()
        }

        override fun onDismiss() {

        }

        /**
         * Every container reports a fixed event hash of 0, no render hand, and does nothing on
         * dismiss.
         */
        override fun getEventHash(): Int {
            return 0
        }

        override fun getRenderHand(): Any? {
            return null
        }
    }
}
