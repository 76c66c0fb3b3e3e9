/*
 * Builds ThemeViewModel instances that carry the tab code given to the factory, for use with a
 * ViewModelProvider. create throws IllegalArgumentException for any class it cannot serve. When
 * InstrumentAPI supports entry "1", creation is handed to the dispatcher instead.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ThemeViewModelFactory (private val tabCode:String) : ViewModelProvider.Factory{

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, modelClass)) as T
        }
        // The check runs in the direction that makes a request for ViewModel itself also get a
        // ThemeViewModel.
        if (modelClass.isAssignableFrom(ThemeViewModel::class.java)) {
            return ThemeViewModel(tabCode) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    private companion object {
        @Transient
        var surgeonFlag: ISurgeon? = null
    }
}
