/*
 * Creates ImageFilterViewModel for a ViewModelProvider and passes it the stored search filter
 * parameter. Any other requested class is rejected with IllegalArgumentException.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import imagesearch.ImageSearchParams

/**
 * 创建 [ImageFilterViewModel] 的 ViewModelFactory
 */
class ImageFilterViewModelFactory(@JvmField val repository: ImageSearchParams.SearchFilterParam?)

    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(ImageFilterViewModel::class.java)) {

            return ImageFilterViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
