package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.aisearch.viewmodel.AISearchTitleBarViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

/**
 * Builds the title bar (sort and filter) view model of the AI search result page.
 */
class TitleBarViewModelArgs(private val filterModel: FilterModel?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AISearchTitleBarViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AISearchTitleBarViewModel(filterModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
