package app.aisummary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

/**
 * A null tabCode falls back to "productTab", matching the ViewModel's own default.
 * A null model (no Intent to parse) gives an empty FilterModel.
 */
class SearchMainViewModelFactory(
    val tabCode: String?,
    val paramsRequestDo: FilterModel?
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(SearchMainViewModel::class.java)) {
            // The unchecked cast holds because isAssignableFrom confirmed T accepts
            // SearchMainViewModel.
            SearchMainViewModel(paramsRequestDo ?: FilterModel(), tabCode ?: "productTab") as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
