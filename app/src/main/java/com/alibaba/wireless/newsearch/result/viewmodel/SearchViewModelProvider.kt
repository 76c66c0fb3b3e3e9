/*
 * Wraps the AndroidX ViewModelProvider so that keyed lookups are scoped per ViewModel class. The
 * three constructors pass straight through to the base provider. When InstrumentAPI reports
 * support for entry "1" on surgeonFlag, get hands the whole call to that dispatcher and skips the
 * base lookup.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class SearchViewModelProvider : ViewModelProvider {
    constructor(owner: ViewModelStoreOwner) : super(owner)

    constructor(owner: ViewModelStoreOwner, factory: Factory) : super(owner, factory)

    constructor(store: ViewModelStore, factory: Factory) : super(store, factory)

    /**
     * For example, key "tab" with ThemeViewModel becomes "tab:" plus that class's canonical name.
     * A class with no canonical name, such as an anonymous one, gets the text "null" as its
     * suffix.
     */
    override operator fun <T : ViewModel> get(key: String, modelClass: Class<T>): T {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, key, modelClass)) as T
        }
        // The stored key also carries the class name, so each ViewModel type gets its own entry
        return super.get("$key:${modelClass.canonicalName}", modelClass)
    }

    private companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
