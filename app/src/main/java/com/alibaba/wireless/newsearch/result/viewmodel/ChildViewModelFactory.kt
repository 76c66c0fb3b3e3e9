/*
 * Builds child view models for the search result page, handing each the parent data provider, URL
 * and filter model given to the factory. create checks ChildViewModel first, then
 * AIChildViewModel, and throws IllegalArgumentException for any other class.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager

class ChildViewModelFactory(private val  parentDataProvider: ParentDataProvider, private val  url: String?, private val  paramsRequestDo: FilterManager.FilterModel): ViewModelProvider.Factory {
    /**
     * isAssignableFrom is true for the requested class or any of its supertypes, so asking for a
     * shared supertype such as ViewModel yields a ChildViewModel, because that check runs first.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(ChildViewModel::class.java) -> {
                ChildViewModel(parentDataProvider, url, paramsRequestDo) as T
            }
            modelClass.isAssignableFrom(AIChildViewModel::class.java) -> {
                AIChildViewModel(parentDataProvider, url, paramsRequestDo) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
