package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.aisearch.viewmodel.PreferenceViewModel

/**
 * Builds the preference (scoring) view model of the AI search result page.
 */
class PreferenceViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PreferenceViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PreferenceViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
