/*
 * A clickable native component that applies the picture-tag filter when tapped. At construction it
 * gets the activity-scoped SearchMainViewModel and takes the current tab code from it. It then
 * uses that code as the lookup key to get a FilterViewModel. Both view models are set once in
 * init, and onUpdate and onDestroy do nothing, so each click goes to the filter model chosen when
 * the view was built.
 */
package com.alibaba.wireless.newsearch.result.view.merge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import logging.AppLog

class QuickMergeSupplierView(context: Context) : FrameLayout(context), INativeComponent {

    private val TAG = "QuickMergeSupplierView"

    private val filterViewModel: FilterViewModel
    private val parentViewModel: SearchMainViewModel

    private var tabCode: String = ""


    init {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.qucik_search_merge_supplier_view, this, true)
        // The cast requires a SearchRenderContext whose baseContext is a FragmentActivity; any
        // other context throws ClassCastException here.
        val activity = (context as SearchRenderContext).baseContext as FragmentActivity
        val filterModel =
            FilterModelParser().parseIntent(activity.intent)//这里从activity的intent中获取
        val factory = SearchMainViewModelFactory(
            tabCode = null,
            paramsRequestDo = filterModel,
        )
        // ViewModelProvider returns the activity's existing SearchMainViewModel if there is one,
        // so this factory and its parsed filter model are used only when the first instance is
        // created.
        parentViewModel = ViewModelProvider(activity, factory)
            .get(SearchMainViewModel::class.java)
        // Uses the selected tab's type, or initialTabCode when no tab value is set yet; the same
        // code goes to the factory and is the key for the provider lookup below.
        tabCode = parentViewModel.getSelectedTab().value?.type ?: parentViewModel.initialTabCode
        // 使用当前选中tab的垂类标
        val verticalProductFlag = parentViewModel.getSelectedTab().value?.verticalProductFlag
        // The intent is parsed a second time and the selected tab's vertical flag is set on that
        // result; if parsing yields null, the ?. call skips the assignment.
        val tempModel = FilterModelParser().parseIntent(activity.intent)
        tempModel?.verticalProductFlag = verticalProductFlag
        val provider = PrefixedViewModelProvider(
            activity,
            FilterViewModelFactory(tabCode, filterModel = tempModel)
        )
        // The tab code is passed as the lookup key, so views built for the same tab in this
        // activity ask the provider for the same key.
        filterViewModel = provider.get(tabCode, FilterViewModel::class.java)
        AppLog.logDebug(
            "ViewModelInstance",
            "QuickMergeSupplierView tabCode = $tabCode ---> filterViewModel = $filterViewModel"
        )

        view.setOnClickListener {
            filterViewModel.applyPicTagFilter()
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    companion object {
        /** A click dispatched to the view: applies the picture-tag filter, as its own click does. */
        @JvmStatic
        fun onSearchClick(view: QuickMergeSupplierView, v: View) {
            view.filterViewModel.applyPicTagFilter()
        }
    }
}
