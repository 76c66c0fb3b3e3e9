/*
 * Hosts a pop inside an ActivityGroup. onCreate takes the oldest runnable queued by
 * ActivityCtnUtils and finishes at once when none is queued; otherwise it applies transparent
 * full-screen window flags when the config asks and runs the runnable against this activity.
 * Transition animations are turned off on resume and on finish, and the runnable's presenter is
 * dismissed when the activity is destroyed.
 */
package com.taobao.android.tbabilitykit.pop

import android.app.ActivityGroup
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import com.ut.mini.UTAnalytics

class StdPopActivityGroup : ActivityGroup(true) {
    private var mRunnable: StdPopRunnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Page tracking is skipped for every pop here, unlike the container activity, which checks
        // isSkipPage first.
        val tracker = UTAnalytics.getInstance().defaultTracker
        tracker.skipPage(this);
        val runnable = ActivityCtnUtils.getRunnable()
        if (runnable == null) {
            super.onCreate(savedInstanceState)
            this@StdPopActivityGroup.finish()
        } else {
            if (runnable.getPopParams().popConfig.droidFullScreen) {
                this@StdPopActivityGroup.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this@StdPopActivityGroup.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                this@StdPopActivityGroup.window.statusBarColor = Color.TRANSPARENT
            }
            super.onCreate(savedInstanceState)
            runnable.run(this@StdPopActivityGroup)
            mRunnable = runnable
        }
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        mRunnable?.getPopPresenter()?.dismiss(null, false)
        super.onDestroy()
    }
}
