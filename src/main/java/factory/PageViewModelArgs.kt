package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

/**
 * Builds the page-wide (activity scoped) view model of the AI search result page from the filters
 * the page was opened with and the tab it should select first (null for the default tab).
 */
class PageViewModelArgs(private val filterModel: FilterModel, private val tabCode: String?) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ParentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ParentViewModel(filterModel, tabCode) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
