/*
 * Shows and hides a loading overlay found inside a given content view, posting each visibility
 * change to the overlay's own message queue.
 */
package com.alibaba.wireless.im.ui.refactor

import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.R
class LoadingHelper {
    private var mLoadingView: FrameLayout? = null

    fun showLoadingView(contentView: View?) {
        if (contentView == null) {
            return
        }
        // The overlay is looked up once and cached, so later calls ignore contentView. A failed
        // lookup is retried on the next call.
        if (mLoadingView == null) {
            val loadingView = contentView.findViewById<View>(R.id.loading_view)
            mLoadingView = loadingView as? FrameLayout
        }
        mLoadingView?.post(Runnable {
            mLoadingView?.setVisibility(View.VISIBLE)
        })
    }

    fun hideLoadingView() {
        mLoadingView?.post(Runnable {
            if (mLoadingView != null && mLoadingView?.getVisibility() == View.VISIBLE) {
                mLoadingView?.setVisibility(View.GONE)
            }
        })
    }
}
