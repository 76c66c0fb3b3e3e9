/*
 * Keeps at most one screenshot search session alive, bound to whichever activity is currently
 * resumed. `init` moves registration onto the main thread, and `registerIfEnabled` registers a
 * single lifecycle callback once, in the package-named process, when the remote flag allows it. If
 * an activity is already in the foreground, it replays that resume at once. Each resume ends the
 * previous session before deciding whether to start a new one, and a pause or destroy of the
 * session's own activity ends it.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.util.AppUtil
import com.taobao.application.common.a_2
import com.taobao.orange.OrangeConfig
import logging.ProcessUtils2

class InAppScreenshotSearch private constructor() : Application.ActivityLifecycleCallbacks {
    private var activeSession: ScreenshotSearchSession? = null
    /**
     * The same set instance is passed to every session this callback creates, so its contents
     * outlive individual sessions.
     */
    private val handledScreenshotUris = LinkedHashSet<String>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // Stopping first guarantees sessions never overlap, even when the newly resumed activity
        // turns out to be ineligible.
        stopMonitoring()
        try {
            if (!ScreenshotSearchChecker.canSearchFromActivity(activity)) return
            ScreenshotSearchSession(activity, handledScreenshotUris).also { activeSession = it }.startObserving()
        } catch (_: RuntimeException) {
            // `activeSession` is assigned before `startObserving`, so a throw there still reaches
            // and stops the half-started session.
            stopMonitoring()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Identity check: pausing some other activity leaves the current session untouched.
        if (activeSession?.activity === activity) stopMonitoring()
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (activeSession?.activity === activity) stopMonitoring()
    }

    private fun stopMonitoring() {
        val session = activeSession ?: return
        // The field is cleared before `stopObserving`, so a throw from it still leaves no session
        // recorded.
        activeSession = null
        session.stopObserving()
    }

    companion object {
        /**
         * Set only after registration succeeds, so a wrong process, missing application or
         * disabled flag lets a later call try again.
         */
        private var initialized = false

        @JvmStatic
        fun init() {
            val mainLooper = Looper.getMainLooper()
            if (Looper.myLooper() == mainLooper) {
                registerIfEnabled()
            } else {
                Handler(mainLooper).post { registerIfEnabled() }
            }
        }

        fun registerIfEnabled() {
            if (initialized) return
            val app = AppUtil.getApplication() ?: return
            // Only the process whose name equals the package name registers.
            if (ProcessUtils2.getProcessName(app) != app.packageName) return
            // An absent value falls back to "true", while any `RuntimeException` from the config
            // lookup counts as disabled.
            val enabled = try {
                OrangeConfig.getInstance().getConfig(
                    "image_search_base_config",
                    "inAppScreenshotSearchEnabled",
                    "true",
                ) == "true"
            } catch (_: RuntimeException) {
                false
            }
            if (!enabled) return
            val callback = InAppScreenshotSearch()
            app.registerActivityLifecycleCallbacks(callback)
            initialized = true
            // The foreground activity may have resumed before the callback existed, so its resume
            // is replayed manually; a null result ends setup there.
            val activity = a_2.f() ?: return
            // Activities without a lifecycle fall back to window focus to decide whether they are in the foreground.
            val isResumed = (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED)
            if (isResumed ?: activity.hasWindowFocus()) callback.onActivityResumed(activity)
        }
    }
}
