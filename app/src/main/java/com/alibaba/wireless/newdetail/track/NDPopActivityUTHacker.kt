/*
 * Watches app-wide activity lifecycle events to resend a pageSkip tracking event for pop-up
 * screens that run as their own activities. initialize resets state and registers the callback;
 * release resets state and unregisters it. Each pause records the activity's simple class name. If
 * a listed pop-up activity is created while that name is NewDetailActivity, the callback sets
 * isPopActivityShow and fires pageSkip. Destroying a listed pop-up clears the flag.
 */
package com.alibaba.wireless.newdetail.track

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.wireless.newdetail.NewDetailActivity
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil

/**
 * 有些pop页面是单独的Activity，从 NewDetailActivity 打开时在其创建时补发 pageSkip 埋点
 */
object NDPopActivityUTHacker {
    private val popupActivities = listOf("ShareActivity", "CustomALiFlutterActivity")
    private var mLastPausedActivity: String? = null

    var isPopActivityShow = false

    private fun isPopActivity(activity: Activity?): Boolean {
        // Matching uses only the simple class name, so same-named classes from any package also
        // count.
        return activity?.javaClass?.simpleName in popupActivities
    }

    // 初始化
    fun initialize() {
        isPopActivityShow = false
        mLastPausedActivity = null
        AppUtil.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallback)
    }

    fun release() {
        isPopActivityShow = false
        mLastPausedActivity = null
        AppUtil.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallback)
    }

    private val activityLifecycleCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity?) {
            if (activity != null) {
                mLastPausedActivity = activity.javaClass.simpleName
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (isPopActivity(activity)) {
                isPopActivityShow = false
            }
        }

        // Relies on Android pausing the launching activity before the new activity's onCreate, so
        // the recorded name belongs to the opener.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // 上一个暂停的是 NewDetailActivity
            if (mLastPausedActivity == NewDetailActivity::class.java.simpleName && isPopActivity(activity)) {
                isPopActivityShow = true
                DataTrack.getInstance().pageSkip(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
