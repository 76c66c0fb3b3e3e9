/*
 * Base for lifecycle-aware home components bound to a Fragment. Construction captures the Fragment
 * and its activity, attach registers the component as an observer of the owner's lifecycle, and
 * onDestroy unregisters it and drops both references. Subclasses must call attach before any
 * lifecycle callbacks arrive.
 */
package com.alibaba.wireless.home.component

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import logging.AppLogger
import com.alibaba.wireless.util.AliConfigHolder

open class BaseComponent(private val lifeCycleOwner: LifecycleOwner) :
    DefaultLifecycleObserver{

    var fragment: androidx.fragment.app.Fragment? = null

    var activity: FragmentActivity? = null
        get() {
            // Falls back to the fragment's current activity, since the fragment may not have been
            // attached when the constructor copied its activity.
            var act = field
            if (act == null) {
                act = fragment?.activity
            }
            return act
        }

    init {
        initializeComponent()
    }

    private fun initializeComponent() {
        if (lifeCycleOwner is androidx.fragment.app.Fragment) {
            fragment = lifeCycleOwner
            activity = lifeCycleOwner.activity
        } else {
            // A non-Fragment owner only logs an error when the config reports online, and throws
            // otherwise; when it only logs, fragment and activity stay null.
            if(AliConfigHolder.isOnline()){
                AppLogger.error(TAG, "BaseComponent need Fragment")
            } else {
                throw IllegalArgumentException("BaseComponent need Fragment")
            }
        }
    }


    open fun attach(): BaseComponent {
        lifecycle.addObserver(this)
        return this
    }

    open fun onBind(){
    }

    val lifecycle: Lifecycle
        get() {
            return lifeCycleOwner.lifecycle
        }

    fun isFinish():Boolean{
        // Having no activity counts as finished.
        return activity?.isFinishing ?: true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        fragment = null
        activity = null
    }

    companion object {
        const val TAG = "BaseComponent"
    }
}
