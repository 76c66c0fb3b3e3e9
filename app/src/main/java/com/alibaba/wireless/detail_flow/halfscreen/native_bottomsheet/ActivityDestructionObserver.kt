/*
 * Lifecycle observer that, when the observed activity is destroyed, logs whether the activity was
 * finishing at that moment or was destroyed without finishing.
 */
package com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet

import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ActivityDestructionObserver(private val activity: AppCompatActivity) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // isFinishing tells a destroy that ends the activity apart from one where it is not
        // finishing.
        if (activity.isFinishing) {
            Log.d("czn","ActivityDestructionObserver real")
        } else {
            Log.d("czn","ActivityDestructionObserver fake")
        }
    }
}
