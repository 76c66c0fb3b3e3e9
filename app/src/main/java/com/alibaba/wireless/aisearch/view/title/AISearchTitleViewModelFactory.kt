/*
 * Builds AISearchTitleViewModel for ViewModelProvider and hands it the nullable filter model at
 * construction. Any unrelated class throws IllegalArgumentException.
 */
package com.alibaba.wireless.aisearch.view.title

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager

class AISearchTitleViewModelFactory(private val paramsRequestDo: FilterManager.FilterModel?) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf(this, modelClass)
            ) as T
        }
        // isAssignableFrom also matches supertypes such as ViewModel itself, and the unchecked
        // cast to T still holds in that case.
        if (modelClass.isAssignableFrom(AISearchTitleViewModel::class.java)) {
            return AISearchTitleViewModel(paramsRequestDo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    companion object {
        // 由 Surgeon 在运行时设置
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
