package app.aisummary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds SearchViewModel instances carrying the tab code; the unchecked cast holds because the
 * check passes only when T is SearchViewModel or a supertype.
 */
class SearchViewModelFactory(private val tabCode: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            return SearchViewModel(tabCode) as T
        }
        // Any other requested class fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
