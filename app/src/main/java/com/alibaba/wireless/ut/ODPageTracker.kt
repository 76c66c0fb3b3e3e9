/*
 * Sends page leave and page enter events for one main activity by watching all activities through
 * an Application lifecycle callback registered at construction. Each pause records the paused
 * activity's class-and-hash key. A resume of the main activity sends pageEnter only if that last
 * key's class is not a configured popup, so returning from such a popup adds no enter. destroy
 * unregisters the callback and clears the stored state.
 */
package com.alibaba.wireless.ut

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.alibaba.wireless.detail.Config
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.util.AppUtil

class ODPageTracker(mainActivity: Activity?) {
    private var mainActivity: Activity? = mainActivity

    private var lastPausedPage: String? = null

    private var isMainActivityVisible = false
    private val popupActivities = Config.getODPopupActivities()

    fun getMainActivity() = mainActivity

    fun setMainActivity(mainActivity: Activity?) {
        this.mainActivity = mainActivity
    }

    private val activityLifecycleCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity?) {
            if (activity == getMainActivity()) {
                isMainActivityVisible = true
            }
        }

        override fun onActivityPaused(activity: Activity?) {
            if (activity == getMainActivity()) {
                DataTrack.getInstance().pageLeave(getMainActivity())
            }
            // Runs for every activity, including the main one after its pageLeave; e.g. closing a
            // popup pauses it last, so the main activity's following resume sees the popup's key.
            lastPausedPage = getPageKey(activity)
        }

        override fun onActivityResumed(activity: Activity?) {
            if (activity == getMainActivity() && !isIgnoredActivity(lastPausedPage)) {
                DataTrack.getInstance().pageEnter(getMainActivity(), "")
            }
        }

        override fun onActivityStopped(activity: Activity?) {
            if (activity == getMainActivity()) {
                isMainActivityVisible = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

    }

    /**
     * Placed after the callback property so the object already exists when it is registered, since
     * Kotlin runs property initializers and init blocks in source order.
     */
    init {
        AppUtil.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallback)
    }

    fun destroy() {
        mainActivity = null
        lastPausedPage = null
        AppUtil.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallback)
    }

    // The page key starts with the activity's simple class name, which is matched against the popup list
    private fun isIgnoredActivity(pageKey: String?): Boolean {
        // E.g. key OfferDetailFlowActivity-12345 splits to OfferDetailFlowActivity before the
        // lookup; a null key, before any pause or after destroy, is never ignored.
        return pageKey != null && popupActivities.contains(pageKey.split(DELIMITER)[0])
    }

    private fun getPageKey(activity: Activity?): String? {
        if (activity == null) {
            return null
        }
        return activity.javaClass.simpleName + DELIMITER + activity.hashCode()
    }

    companion object {

        private const val DELIMITER = "-"

        fun isOfferDetailActivity(activity: Activity?): Boolean {
            return if (activity == null) {
                false
            } else {
                activity is OfferDetailFlowActivity
            }
        }
    }

}
