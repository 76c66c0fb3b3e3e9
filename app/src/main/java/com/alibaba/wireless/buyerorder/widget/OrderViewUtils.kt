/*
 * Helpers for the buyer-order screens that open a URL, hide a view group and show a toast banner.
 * showToast reuses a banner already in the activity's layout instead of creating a view, and a
 * shared counter lets each delayed hide tell whether a newer toast has replaced it.
 */
package com.alibaba.wireless.buyerorder.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_

object OrderViewUtils {

    /**
     * Raised by one on each showToast call and stored as the banner's tag, so only the newest
     * delayed hide matches.
     */
    private var toastSerial = 0

    @JvmStatic
    fun navigateTo(view: View?, url: String) {
        // The view argument is unused; only the parsed URL goes on.
        Navn.from().to(Uri.parse(url))
    }

    @JvmStatic
    fun hideGroup(group: ViewGroup?) {
        group?.apply {
            visibility = View.GONE
        }
    }

    @SuppressLint("RestrictedApi")
    fun showToast(activity: Activity, message: String, autoDismiss: Int, navigateUrl: String?) {
        val toast: ViewGroup? = activity.findViewById(R.id.custom_buyer_order_toast)
        val lastParam: ViewGroup.MarginLayoutParams? = toast?.layoutParams as ViewGroup.MarginLayoutParams?

            lastParam?.bottomMargin = DensityUtil2.dpToPx(96F)
        toast?.layoutParams = lastParam

        val toastText: TextView? = activity.findViewById(R.id.tv_mini_toast);
        toastText?.text = message
        // With a URL, the action label shows and tapping the banner goes to ClickDispatcher.
        // Without one, the listener is cleared so a URL from an earlier toast cannot fire.
        if (null != navigateUrl) {
            activity.findViewById<View>(R.id.toast_action_tv)?.visibility = View.VISIBLE
            toast?.setOnClickListener(ClickDispatcher(0,navigateUrl))
        } else {
            toast?.setOnClickListener(null)
            val child = toast?.findViewById<View>(R.id.toast_action_tv)
            if (null != child) {
                child.visibility = View.GONE
            }
        }

        // autoDismiss counts seconds: 3 gives 3000 ms, while 0 or a negative value gives 2000 ms.
        val time = if (autoDismiss <= 0) {
            2000
        } else {
            autoDismiss * 1000
        }
        toast?.visibility = View.VISIBLE
        // The toast is made visible first; the delayed task hides the same view again unless a
        // later toast has been shown on it since.
        val serial = ++toastSerial
        toast?.setTag(R.id.custom_buyer_order_toast, serial)
        Handler_.getHandler().postDelayed({ if (toast?.getTag(R.id.custom_buyer_order_toast) == serial) toast?.visibility = View.GONE }, time.toLong())
    }
}
