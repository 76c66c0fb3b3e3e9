/*
 * Builds RecommendCardViewModel for ViewModelProvider, which calls create with the class being
 * requested.
 */
package com.alibaba.wireless.newsearch.result.replacecard.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecommendCardViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom also matches a request for ViewModel itself; any unrelated class
        // throws.
        if (modelClass.isAssignableFrom(RecommendCardViewModel::class.java)) {
            return RecommendCardViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
