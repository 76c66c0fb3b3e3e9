/*
 * Supplies SortViewModel instances to ViewModelProvider, after first letting the surgeon hook
 * handle creation under id "1".
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * 排序ViewModel的工厂
 */
class SortViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, modelClass)) as T
        }
        // isAssignableFrom accepts SortViewModel itself or any supertype such as ViewModel; any
        // other requested class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SortViewModel::class.java)) {
            return SortViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
