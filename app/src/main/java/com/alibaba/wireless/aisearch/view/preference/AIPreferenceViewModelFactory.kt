/*
 * Supplies ViewModelProvider with AIPreference3ViewModel instances; the paramsRequestDo argument
 * is stored but never passed to the model.
 */
package com.alibaba.wireless.aisearch.view.preference

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.alibaba.wireless.newsearch.result.view.filter.FilterManager

class AIPreferenceViewModelFactory(private val paramsRequestDo: FilterManager.FilterModel?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts ViewModel itself; any unrelated class reaches the
        // exception below.
        if (modelClass.isAssignableFrom(AIPreference3ViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AIPreference3ViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
