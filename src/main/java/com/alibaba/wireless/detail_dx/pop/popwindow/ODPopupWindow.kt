/*
 * Builds and shows a bottom-sheet CTPopupWindow for a url. The popup is created lazily on first
 * access, after default layout parameters are added to the url. ODPopupContainerAdapter is
 * installed at that point so OD container types can be resolved. startShow sets a RoundFrameLayout
 * as root, dims the window and sets immersive flags before showing; dismiss only forwards.
 */
package com.alibaba.wireless.detail_dx.pop.popwindow

import android.app.Activity
import android.net.Uri
import android.view.View

import com.alibaba.wireless.cybertron.dialog.CTPopupWindow
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout

class ODPopupWindow(context: Activity, url: String) {

    /**
     * Written into the url as "0.8" when neither height nor heightRatio is given.
     */
    private val defaultHeightRatio = 0.8

    companion object {

        @JvmStatic
        fun newInstance(context: Activity, url: String): ODPopupWindow {
            return ODPopupWindow(context, url)
        }
    }

    var context: Activity = context

    /**
     * Created on the first read, using url and context as they are then; later changes to url do
     * not affect an existing popup.
     */
    var popupWindow: CTPopupWindow? = null
        get() {
            if (field == null) {
                popupWindow = CTPopupWindow.newInstance(context, setupUrl(url))
                popupWindow!!.setLayoutAdapter(ODPopupContainerAdapter())
            }
            return field
        }

    var url: String = url

    private fun initPopupWindow() {
        val frameLayout = RoundFrameLayout(context)
        frameLayout.setRadius(12, 12, 0, 0)
        popupWindow?.setRootView(frameLayout)
        popupWindow?.window?.let {
            // Dims what lies behind to 0.3 and asks for an immersive, hidden navigation bar.
            it.setDimAmount(0.3f)
            it.attributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    // Adds default bottom-sheet layout parameters that the url does not set itself
    private fun setupUrl(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        // For example, a url whose only parameter is offerId gets heightRatio=0.8,
        // width=fullscreen and orientation=fromBottom appended.
        if (!uri.queryParameterNames.contains("height") && !uri.queryParameterNames.contains("heightRatio")) {
            builder.appendQueryParameter("heightRatio", "" + defaultHeightRatio)
        }
        if (!uri.queryParameterNames.contains("width")) {
            builder.appendQueryParameter("width", "fullscreen")
        }
        if (!uri.queryParameterNames.contains("orientation")) {
            builder.appendQueryParameter("orientation", "fromBottom")
        }
        return builder.toString()
    }

    fun startShow() {
        // Runs before every show and sets a new root view each time; its first access to
        // popupWindow also creates the popup.
        initPopupWindow()
        popupWindow?.startShow()
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
