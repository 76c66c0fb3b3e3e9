/*
 * Builds either ParentViewModel or AIParentViewModel, passing both the same filter model.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager

class ParentViewModelFactory(private val paramsRequestDo: FilterManager.FilterModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The checks run in order, so asking for a shared supertype such as ViewModel itself
        // yields ParentViewModel; a class unrelated to both raises IllegalArgumentException.
        if (modelClass.isAssignableFrom(ParentViewModel::class.java)) {
            return ParentViewModel(paramsRequestDo) as T
        }
        if (modelClass.isAssignableFrom(AIParentViewModel::class.java)) {
            return AIParentViewModel(paramsRequestDo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
