package app.aisummary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies ResultHeaderViewModel instances built with the tab code; the unchecked cast holds
 * because the check passes only for that class or a supertype.
 */
class TabViewModelFactory(val tabCode: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ResultHeaderViewModel::class.java)) {
            return ResultHeaderViewModel(tabCode) as T
        } else {
            // Any other requested class fails here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
