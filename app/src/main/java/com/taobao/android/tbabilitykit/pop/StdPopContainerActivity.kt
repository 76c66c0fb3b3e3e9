/*
 * Hosts a pop in a FragmentActivity. onCreate takes the oldest runnable queued by
 * ActivityCtnUtils.show and finishes straight away if none is queued; otherwise the pop config
 * decides whether page tracking is skipped, whether the status bar is transparent and full-screen,
 * and how the keyboard moves the window, before the runnable runs against this activity. Activity
 * results go to every registered listener before the default handling, so pop content can receive
 * results of activities it starts. On destroy the runnable's presenter is dismissed.
 */
package com.taobao.android.tbabilitykit.pop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.ut.mini.UTAnalytics

class StdPopContainerActivity : FragmentActivity(), ActivityResultDispatcher {
    private var mRunnable: StdPopRunnable? = null
    /**
     * This activity owns the list, so listeners live only as long as it does; duplicates are
     * allowed and each copy is called.
     */
    override val listeners: MutableList<ActivityResultListener> = mutableListOf()

    override fun addListener(listener: ActivityResultListener) {
      listeners.add(listener)
    }

    override fun removeListener(listener: ActivityResultListener) {
      listeners.remove(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val runnable = ActivityCtnUtils.getRunnable()
        if (runnable == null) {
            super.onCreate(savedInstanceState)
            finish()
        } else {
            if (runnable.getPopParams().popConfig.isSkipPage) {
                val tracker = UTAnalytics.getInstance().defaultTracker
                tracker.skipPage(this)
            }
            if (runnable.getPopParams().popConfig.droidFullScreen) {
                this@StdPopContainerActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this@StdPopContainerActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                this@StdPopContainerActivity.window.statusBarColor = Color.TRANSPARENT
            }
            // With autoKeyboard the window pans to keep the focused input visible; otherwise the
            // window does not move when the keyboard opens.
            if (runnable.getPopParams().popConfig.autoKeyboard) {
                this@StdPopContainerActivity.window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            } else {
                this@StdPopContainerActivity.window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
            super.onCreate(savedInstanceState)
            runnable.run(this@StdPopContainerActivity)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      listeners.forEach {
        it.onActivityResult(requestCode,resultCode,data)
      }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
