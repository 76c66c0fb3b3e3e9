/*
 * A horizontal bar that shows a sort list, a horizontally scrolling list of categories or AI tabs,
 * and a divider line between them. On construction it inflates its layout, gets the filter, sort
 * and page view models scoped to the hosting FragmentActivity, and observes sort items, categories
 * and AI tabs from SortViewModel. Each observed update stores its list, refreshes the matching
 * adapter and recomputes which parts are visible. Clicks and item exposures are passed to
 * SortViewModel, and selections are also passed to ImageFilterViewModel. Component data comes in
 * through onUpdate and is handed to SortViewModel.parseAsync, whose results reach the UI through
 * the observers.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab.AITabBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModel
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModelFactory
import com.alibaba.wireless.mvvm.view.NestListView
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import ui.dimen.SystemUtil
import app.imagesearch3.ImageSearchErrorReporter
import app.searchlist.HostContext
import search.header.ItemExposeManager
import kotlin.jvm.JvmOverloads
import logging.AppLog
import app.uilistener.DispatchObserver
import app.imagesearch5.ImageSearchParamsParser
import imagesearch.viewmodel.SimilarSearchViewModel

/**
 * 排序和分类筛选view
 */
class SortAndCategoryFilterView @JvmOverloads constructor(
    context: HostContext, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr), INativeComponent, View.OnClickListener,
    OnItemExposeListener {
    private val TAG = "SortAndCategoryFilterView"
    private var filterModel: ImageFilterViewModel? = null
    private var viewModel: SortViewModel? = null
    private var pageViewModel: SimilarSearchViewModel? = null
    private var sortListView: NestListView? = null
    private var categoryListView: RecyclerView? = null
    private var middleLine: View? = null
    /**
     * The last received lists are cached here because visibility, click lookups and exposure
     * lookups all read them later.
     */
    private var categoryList: List<CategoryBean>? = null
    private var categoryFilterAdapter: CategoryFilterAdapter? = null
    private var sortList: List<ImageSortBean>? = null
    private var aiTabs: List<AITabBean>? = null
    private var sortAdapter: ImageSortAdapter? = null
    /**
     * Must run after the child views are looked up in init, because it reads their layout params;
     * every size is a string converted by SystemUtil.parseSize against this view's context.
     */
    private fun initWithUnit() {

        setPadding(
            0,
            SystemUtil.parseSize(context, "10", -1),
            SystemUtil.parseSize(context, "6", -1),
            0
        )
        //categoryView 设置左边距
        ((categoryListView?.getLayoutParams()) as LinearLayout.LayoutParams).leftMargin =
            SystemUtil.parseSize(context, "6", -1)
        sortListView?.setPadding(
            SystemUtil.parseSize(context, "4.5", -1),
            0,
            SystemUtil.parseSize(context, "5.5", -1),
            0
        )

        middleLine?.getLayoutParams()?.width = SystemUtil.parseSize(context, "0.5", -1)
        middleLine?.getLayoutParams()?.height = SystemUtil.parseSize(context, "16", -1)
    }

    /**
     * Gives every item, including the first, a left offset of the same parsed size as the list's
     * own left margin.
     */
    class ItemSpacingDecoration(private val activity: FragmentActivity) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = SystemUtil.parseSize(activity, "6", -1)
        }
    }

    //获取aitabs后处理
    private fun updateAiTabs(aiTabs: List<AITabBean>?) {
        this.aiTabs = aiTabs
        categoryFilterAdapter?.setAiTabs(aiTabs ?: emptyList())
        updateCategoryVisibility()
    }

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.sort_and_category_view, this, true)
        orientation = LinearLayout.HORIZONTAL
        setBackgroundResource(R.drawable.quick_image_sort_category_bg)
        // The HostContext's base context must be a FragmentActivity, or this cast throws
        // ClassCastException; all three view models are scoped to that activity.
        val activity: FragmentActivity = context.getBaseContext() as FragmentActivity
        val model =
            ImageSearchParamsParser().parseIntent(activity.getIntent())?.paramModel

        // Only this capture type swaps in the alternate background; a null model keeps the default
        // one.
        if (model?.captureType == "zgcTab") {
            setBackgroundResource(R.drawable.quick_image_sort_category_zgc_bg)
        }
        // Because the provider is scoped to the activity, other views in the same activity get
        // this same instance, and the factory's filter parameters only count when the instance is
        // first created.
        filterModel = ViewModelProvider(
            activity,
            ImageFilterViewModelFactory(ImageSearchParamsParser().parseIntent(activity.getIntent()).filterParam)
        ).get(
            ImageFilterViewModel::class.java
        )

        AppLog.logDebug("ViewModelInstance", "SortAndCategoryFilterView filterModel = $filterModel")
        viewModel = ViewModelProvider(activity, SortViewModelFactory()).get(
            SortViewModel::class.java
        )
        AppLog.logDebug("ViewModelInstance", "SortAndCategoryFilterView viewModel = $viewModel")
        pageViewModel = ViewModelProvider(activity).get(SimilarSearchViewModel::class.java)
        sortListView = view.findViewById<View>(R.id.sort_list) as NestListView
        categoryListView = view.findViewById<View>(R.id.category_list) as RecyclerView
        middleLine = view.findViewById<View>(R.id.middle_line) as View
        // Called only after the three findViewById lookups above, which it depends on.
        initWithUnit()
        // Visibility changes in the category list come back to onItemViewVisible.
        ItemExposeManager(categoryListView).setItemExposeListener(this)
        categoryListView?.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        categoryListView?.addItemDecoration(ItemSpacingDecoration(activity))
        // Category clicks carry their position; AI tab clicks carry the page's data from
        // pageViewModel, or an empty map when none is available.
        categoryFilterAdapter = CategoryFilterAdapter({ category, position ->
            viewModel?.onCategoryClick(category, position)
            filterModel?.onCategorySelected(category)//传参
        }, { aiTab, index ->

            viewModel?.onAiTabClick(aiTab, pageViewModel?.pageData ?: emptyMap())
            filterModel?.onAiTabSelected(aiTab)//传参
        }
        )
        categoryListView?.adapter = categoryFilterAdapter

        sortAdapter = ImageSortAdapter(this)
        sortListView?.setAdapter(sortAdapter)

        // A null or empty sort list is reported as an error, yet is still passed on so the sort
        // list gets hidden.
        viewModel?.getSortItemsLive()?.observe(activity, SortFilterObserver { sortList ->
            if ((sortList as List<ImageSortBean>?).isNullOrEmpty()) {
                val reportData: LinkedHashMap<String, String> = linkedMapOf(
                    "errorCode" to "202008", "msg" to "sortList组件消费数据错误"
                )
                ImageSearchErrorReporter.reportChildComponentInvalid(reportData)
            }
            updateSortUI(sortList as List<ImageSortBean>?)
        })

        // The error is raised only when categories and the cached AI tabs are both empty, so it
        // depends on arrival order: if categories arrive before any AI tabs, aiTabs is still null
        // and counts as empty.
        viewModel?.getCategoriesLive()?.observe(activity, DispatchObserver(1) { categories: Any? ->
            updateCategoryUI(categories as List<CategoryBean>?)
            if ((categories as List<CategoryBean>?).isNullOrEmpty() && aiTabs.isNullOrEmpty()) {
                val reportData: LinkedHashMap<String, String> = linkedMapOf(
                    "errorCode" to "202011", "msg" to "categoryList组件消费数据错误"
                )
                ImageSearchErrorReporter.reportChildComponentInvalid(reportData)
            }
        })

        // AI tab updates produce no error report; a later category update checks them.
        viewModel?.getAiTabsLive()?.observe(activity, SortCategoryObserver { aiTabs ->
            updateAiTabs(aiTabs as List<AITabBean>?)
        })
    }

    private fun updateCategoryUI(categoryList: List<CategoryBean>?) {
        this.categoryList = categoryList
        // 更新分类数据
        categoryFilterAdapter?.setCategories(categoryList ?: emptyList())
        updateCategoryVisibility()
    }

    /**
     * The category list is shown when either AI tabs or categories are non-empty. The divider also
     * needs sort items; for example, no AI tabs, three categories and no sort items show the list
     * but hide the divider.
     */
    private fun updateCategoryVisibility() {
        val show = (!aiTabs.isNullOrEmpty() || !categoryList.isNullOrEmpty())

        categoryListView?.visibility = if (show) VISIBLE else GONE
        // 控制中间分割线显示
        middleLine?.let {
            val showMiddle = show && !sortList.isNullOrEmpty() // 分类有数据 + 排序有数据
            it.visibility = if (showMiddle) VISIBLE else GONE
        }
    }

    /**
     * The adapter receives the list only when it is an ArrayList; any other List is still shown
     * and exposed but leaves the adapter's items unchanged.
     */
    private fun updateSortUI(sortList: List<ImageSortBean>?) {
        this.sortList = sortList
        // 更新排序数据
        if (sortList == null || sortList.isEmpty()) {
            sortListView?.visibility = GONE
        } else {
            sortListView?.visibility = VISIBLE
            if (sortList is ArrayList<ImageSortBean>) {
                sortAdapter?.setItems(sortList)
            }
            // Exposure is reported on every non-empty update, not just the first.
            viewModel?.exposeSortItems(sortList)
        }

        // Recomputed here because the divider depends on the sort list as well.
        updateCategoryVisibility()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_sort_content -> {
                // The sort item's index is read from the view's tag as an Int and checked against
                // the cached sortList size before the lookup.
                val index = v.tag as Int
                if (!sortList.isNullOrEmpty() && index < sortList!!.size) {
                    val sort = sortList!![index]
                    viewModel?.onSortClick(sort, index)
                    filterModel?.onSortSelected(sort)//传参
                }
            }

            else -> {}
        }
    }

    /**
     * The observers stay bound to the activity's lifecycle, so later updates still refresh the
     * lists, while every call through these cleared view models becomes a no-op.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理 ViewModel 引用
        filterModel = null
        viewModel = null
        pageViewModel = null
    }

    override fun onItemViewVisible(parent: RecyclerView?, visible: Boolean, position: Int) {
        if (!visible) {
            return
        }
        // When any AI tabs exist, the position is treated as an AI tab index; otherwise it is a
        // category index. For example, with two tabs, position 3 finds nothing and reports no
        // exposure.
        if (!aiTabs.isNullOrEmpty()) {
            aiTabs?.getOrNull(position)?.let {
                viewModel?.onAiTabExpose(it, pageViewModel?.pageData ?: emptyMap())
            }
        } else if (!categoryList.isNullOrEmpty()) {
            categoryList?.getOrNull(position)?.let {
                viewModel?.onCategoryExpose(it, position)
            }
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // The component data must be a JSONObject, or the cast throws; the parsed results reach
        // the UI through the LiveData observers set up in init.
        val jsonObject: JSONObject = component.data as JSONObject
        viewModel?.parseAsync(jsonObject)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    companion object {
        /** The sort, category and AI tab observers hand each change to their callback through these. */
        @JvmStatic
        fun invokeCallbackOne(value: Any?, callback: (Any?) -> Unit) {
            callback(value)
        }

        /**
         * Same pass-through as invokeCallbackOne: the value is handed to the callback unchanged,
         * on the calling thread.
         */
        @JvmStatic
        fun invokeCallbackTwo(value: Any?, callback: (Any?) -> Unit) {
            callback(value)
        }

        @JvmStatic
        fun invokeCallbackThree(value: Any?, callback: (Any?) -> Unit) {
            callback(value)
        }
    }
}
