package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.aisearch.viewmodel.ChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

/**
 * Builds the view model of one result tab (fragment scoped). It shares the page's parent view
 * model; pageType is the tab's url (empty where only an existing tab model is looked up) and
 * pageModel the tab's own filters.
 */
class ChildViewModelArgs(
    private val parentViewModel: ParentViewModel,
    private val pageType: String?,
    private val pageModel: FilterModel
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChildViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChildViewModel(parentViewModel, pageType, pageModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
