/*
 * Supplies ViewModelProvider with AIScoreSuggestViewModel instances, built without arguments;
 * every other requested class throws.
 */
package com.alibaba.wireless.aisearch.view.summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AIScoreSuggestModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts the requested class when AIScoreSuggestViewModel can be assigned to it.
        if (modelClass.isAssignableFrom(AIScoreSuggestViewModel::class.java)) {
            return AIScoreSuggestViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
