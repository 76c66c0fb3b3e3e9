/*
 * Lets a ViewModelProvider build AIPreferenceViewModel with the filter model passed to this
 * factory. Requests for any class that AIPreferenceViewModel cannot be assigned to throw
 * IllegalArgumentException.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager

class AIPreferenceViewModelFactory ( private val paramsRequestDo: FilterManager.FilterModel? ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AIPreferenceViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AIPreferenceViewModel(paramsRequestDo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
