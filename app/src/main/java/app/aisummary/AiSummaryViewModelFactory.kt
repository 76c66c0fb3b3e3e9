/*
 * Creates ChildSearchViewModel instances for a ViewModelProvider, passing along the parent data
 * provider, search key, filter model and page coordinator given at construction. A request for any
 * other class throws IllegalArgumentException.
 */
package app.aisummary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryPageCoordinator
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider

/**
 * 构造 ChildSearchViewModel 的工厂，接收父 ViewModel 数据提供者与查询参数。
 */
class AiSummaryViewModelFactory(
    private val dataProvider: ParentDataProvider,
    private val searchKey: String?,
    private val filterModel: FilterModel?,
    private val pageCoordinator: AiSummaryPageCoordinator = AiSummaryPageCoordinator.DefaultAiSummaryPageCoordinator,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of ChildSearchViewModel, so the
        // result is cast to T unchecked.
        if (modelClass.isAssignableFrom(ChildSearchViewModel::class.java)) {
            // A null filterModel is replaced by a fresh FilterModel, so the child always starts
            // with a non-null initial request.
            return ChildSearchViewModel(
                parentDataProvider = dataProvider,
                url = searchKey,
                initialRequestParamDo = filterModel ?: FilterModel(),
                aiSummaryPageCoordinator = pageCoordinator,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
