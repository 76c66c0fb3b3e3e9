/*
 * Builds SortCategoryViewModel for a ViewModelProvider, returning a new instance when the
 * requested class is that type or a supertype of it and throwing IllegalArgumentException for any
 * other class.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Keep
class SortCategoryViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SortCategoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SortCategoryViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
