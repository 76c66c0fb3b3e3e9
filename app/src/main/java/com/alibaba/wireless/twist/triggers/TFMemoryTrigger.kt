/*
 * Registers a memory-trim callback on a context that records a low_memory custom event and logs
 * JVM memory figures when the trim level is high enough. Only the callback from the last setup
 * call is kept, and finalize unregisters that one.
 */
package com.alibaba.wireless.twist.triggers

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.alibaba.wireless.twist.TwistedFate
import com.alibaba.wireless.twist.config.TFConfig
import com.alibaba.wireless.twist.core.InternalDT
import com.alibaba.wireless.twist.core.TFLog

class TFMemoryTrigger {
    companion object {
        const val SCENE_NAME = "internal_memory"
        internal const val TAG = "TFMemoryTrigger"
    }

    private var mContext: Context? = null
    private var mComponentCallbacks: ComponentCallbacks2? = null

    fun setup(context: Context) {
        mContext = context
        mComponentCallbacks = object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                // Fires when level is at least the threshold: 60 in debuggable builds, otherwise
                // the configured trimMemoryLevel. For example, in a debug build level 80 fires and
                // 40 does not.
                if (!if (TwistedFate.isDebuggable()) level < 60 else level < TFConfig.configData.trimMemoryLevel) {
                    InternalDT.customEvent("UT", arg1 = "low_memory")

                    TFLog.d(TAG, "jvm total memory: ${Runtime.getRuntime().totalMemory()}")
                    TFLog.d(TAG, "jvm free memory: ${Runtime.getRuntime().freeMemory()}")
                    TFLog.d(TAG, "jvm max memory: ${Runtime.getRuntime().maxMemory()}")
                }
            }

            override fun onConfigurationChanged(newConfig: Configuration?) {}
            override fun onLowMemory() {}
        }
        context.registerComponentCallbacks(mComponentCallbacks)
    }

    /**
     * Unregistration depends on this object being garbage collected; nothing else removes the
     * callback.
     */
    protected fun finalize() {
        if (mContext != null && mComponentCallbacks != null) {
            mContext!!.unregisterComponentCallbacks(mComponentCallbacks)
        }
    }
}
