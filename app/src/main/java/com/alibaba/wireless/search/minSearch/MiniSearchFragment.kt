/*
 * Shows mini search results inside a host activity. Once its view exists, it parses the search
 * filter from the activity's intent, records the keyword in the search history, and builds an
 * activity-scoped SearchMainViewModel from that filter. The ViewModel loads the main data and
 * exposes a selected tab. Each tab change swaps the child fragment shown in
 * R.id.fragment_container through QuickFragmentManager.
 */
package com.alibaba.wireless.search.minSearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.view.fragment.QuickFragmentManager
import search.keyword.KeywordHistoryManager

class MiniSearchFragment : Fragment() {
    /**
     * Set in onViewCreated; because it is lateinit, reading it before then throws.
     */
    private lateinit var viewModel: SearchMainViewModel
    private lateinit var localFragmentManager: QuickFragmentManager
    private var mContentView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(): MiniSearchFragment {
            return MiniSearchFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContentView = inflater.inflate(R.layout.mini_search_frag_view,container,false)
        return mContentView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The filter may be null, and then null keywords and a null flag are passed to
        // recordSearch.
        val filter = FilterModelParser().parseIntent(requireActivity().intent)

        KeywordHistoryManager.recordSearch(
            filter?.keywords,
            filter?.verticalProductFlag,
            requireActivity().intent
        )


        // 初始化 fragment manager
        localFragmentManager =
            QuickFragmentManager(childFragmentManager, R.id.fragment_container)

        // 创建 ViewModel
        val activity = requireActivity()
        // The factory is used only when the activity has no SearchMainViewModel yet. Otherwise the
        // existing instance, built with its own filter, is returned and this filter is ignored.
        val factory = SearchMainViewModelFactory(null, filter)
        viewModel = ViewModelProvider(activity, factory)[SearchMainViewModel::class.java]

        viewModel.loadMainData()

        // Observing with viewLifecycleOwner stops updates when the view is destroyed.
        // localFragmentManager is already set, so a tab delivered at once can be switched.
        viewModel.getSelectedTab()
            .observe(viewLifecycleOwner) { item ->
                localFragmentManager.switchToFragment(item as TabItemBean)
            }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
