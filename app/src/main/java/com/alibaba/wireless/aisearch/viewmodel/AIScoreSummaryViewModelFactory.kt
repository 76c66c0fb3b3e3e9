/*
 * Supplies AIScoreSummaryViewModel instances to ViewModelProvider, carrying the keyword, offer id
 * and page id that the view model needs at construction.
 */
package com.alibaba.wireless.aisearch.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AIScoreSummaryViewModelFactory(
    private val keyword: String,
    private val offerId: String,
    private val pageId: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class fails with IllegalArgumentException.
        if (modelClass.isAssignableFrom(AIScoreSummaryViewModel::class.java)) {
            return AIScoreSummaryViewModel(keyword, offerId, pageId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
