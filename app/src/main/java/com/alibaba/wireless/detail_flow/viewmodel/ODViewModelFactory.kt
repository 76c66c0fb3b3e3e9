package com.alibaba.wireless.detail_flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the detail page's OfferDetailViewModel for the prefetch task id it is given (the hash of
 * the activity or context that started the prefetch).
 */
class ODViewModelFactory(private val prefetchTaskId: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(OfferDetailViewModel::class.java)) {
            return OfferDetailViewModel(prefetchTaskId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
