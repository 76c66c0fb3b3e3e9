/*
 * Hands ViewModelProvider a FilterViewModel built from the given tab code and filter model. A
 * request for a class that is neither FilterViewModel nor one of its supertypes throws
 * IllegalArgumentException.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * FilterViewModelFactory - ViewModel 工厂
 */
class FilterViewModelFactory(
    val tabCode: String,
    val filterModel: FilterModel?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FilterViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FilterViewModel(tabCode, filterModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
