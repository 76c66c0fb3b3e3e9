/*
 * Same Fragment-bound lifecycle component as BaseComponent, except that it registers itself as a
 * lifecycle observer during construction, so no attach call is needed. onDestroy removes the
 * observer and clears the fragment and activity references.
 */
package com.alibaba.wireless.home.component

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alibaba.wireless.util.AliConfigHolder

open class WBaseComponent(private val lifeCycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    var fragment: androidx.fragment.app.Fragment? = null

    var activity: FragmentActivity? = null
        get() {
            // Resolves the activity from the fragment when none was captured at construction.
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
        // Registration comes before the owner type check, so a non-Fragment owner that only logs
        // still stays observed. Reading lifecycle here works because it is a getter over the
        // constructor property, not a field initialized later.
        lifecycle.addObserver(this)
        if (lifeCycleOwner is androidx.fragment.app.Fragment) {
            fragment = lifeCycleOwner
            activity = lifeCycleOwner.activity
        } else {
            if(AliConfigHolder.isOnline()){
                Log.e(TAG, "BaseComponent need Fragment")
            } else {
                throw IllegalArgumentException("BaseComponent need Fragment")
            }
        }
    }

    val lifecycle: Lifecycle
        get() {
            return lifeCycleOwner.lifecycle
        }

    fun isFinish():Boolean{
        // Returns true when no activity can be found.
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
