/*
 * Shows and hides the activity's loading_view overlay, keeping the FrameLayout found on the first
 * show.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R

class LoadingViewHelper {
    private var mLoadingView: FrameLayout? = null

    fun showLoadingView(activity: Activity?) {
        if (null == activity) {
            return
        }

        // If the view is missing or is not a FrameLayout, both calls do nothing, and the lookup
        // runs again on the next show.
        if (null == mLoadingView) {
            val root = activity.findViewById<View>(R.id.loading_view)
            mLoadingView = if (root is FrameLayout) root else null
        }
        // Visibility changes are posted to the view, so they run later on the UI thread in the
        // order they were called.
        mLoadingView?.post {
            mLoadingView?.visibility = View.VISIBLE
        }
    }

    fun hideLoadingView() {
        mLoadingView?.post {
            if (null != mLoadingView && mLoadingView?.visibility == View.VISIBLE) {
                mLoadingView?.visibility = View.GONE
            }
        }
    }
}
