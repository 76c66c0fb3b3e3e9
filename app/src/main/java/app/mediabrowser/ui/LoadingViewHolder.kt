/*
 * Shows and hides a loading frame that is looked up once from the activity. Both changes are
 * posted to the view's queue, so a hide posted after a show runs after it.
 */
package app.mediabrowser.ui

import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R

class LoadingViewHolder {
    var loadingView: FrameLayout? = null

    fun bindLoadingView(fragmentActivity: FragmentActivity?) {
        if (fragmentActivity == null) {
            return
        }

        if (loadingView == null) {
            // A missing view, or one that is not a FrameLayout, leaves this null, and later calls
            // then do nothing.
            loadingView = fragmentActivity.findViewById<View>(R.id.loading_view) as? FrameLayout
        }
        loadingView?.post { loadingView?.visibility = View.VISIBLE }
    }

    fun postHideLoadingView() {
        loadingView?.post {
            if (loadingView?.visibility == View.VISIBLE) {
                loadingView?.visibility = View.GONE
            }
        }
    }
}
