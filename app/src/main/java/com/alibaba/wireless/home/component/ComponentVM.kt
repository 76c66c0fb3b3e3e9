/*
 * Base ViewModel that receives intents of type T through handleIntent, which does nothing unless
 * overridden. It also supplies shared LiveData cast helpers and click-report arguments.
 */
package com.alibaba.wireless.home.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.HashMap

open class ComponentVM<T> : ViewModel() {

    open fun handleIntent(intent: T) {
    }

    /**
     * This is an unchecked cast that throws ClassCastException when the LiveData is not a
     * MutableLiveData.
     */
    fun <T> LiveData<T>.mutate() = this as MutableLiveData<T>

    fun <T> MutableLiveData<T>.immutate() = this as LiveData<T>

    val reportClickBaseArgs:HashMap<String,String>
        get(){
            // A fresh map is built on every read, so callers can add entries without affecting
            // later reads.
            val argsMap = HashMap<String, String>()
            argsMap["spm-cnt-source"] = "custom"
            argsMap["arg1_none_prefix"] = "true"
            return argsMap
        }

    interface IntentListener {
        fun onIntent(intent: ComponentIntent)
    }

    open class ComponentIntent()

    open class ExposeIntent() : ComponentIntent() {

    }

    open class ClickIntent() : ComponentIntent() {

    }
}
