/*
 * Shows a pop inside a full-screen, focusable PopupWindow whose content is the container wrapped
 * in a FrameLayout. The window hangs below viewAttachTo when one is given; otherwise it sits at
 * the top-left of the activity's decor view, or of viewRoot when no decor view is reachable. Every
 * dismissal of the window, whether from an outside touch or from doDismiss, reaches onDismissed
 * through the window's dismiss listener. mPopupWindow is stored only after a successful show, so
 * doDismiss does nothing when showing failed.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams

class AKPopWindowPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> : AKBasePopPresenter<PARAMS, CONTEXT>() {

    companion object {
        private const val TAG = "AKPopMgr"
    }

    private var mPopupWindow: PopupWindow? = null

    override fun doShow(params: PARAMS, container: View, viewRoot: View?, viewAttachTo: View?, listener: IAKPopPresenter.IAkPopDismissListener): Boolean {
        val window = PopupWindow(mContext)

        window.let {
            it.isFocusable = true
            it.isOutsideTouchable = true
            it.setBackgroundDrawable(null)
            // Only an explicit true switches to resize mode; null or false keeps the window's
            // default soft input handling.
            if (params.popConfig.autoKeyboard == true) {
                it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
            // The container fills the wrapper, and the wrapper fills the match-parent sized
            // window.
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.width = FrameLayout.LayoutParams.MATCH_PARENT
            it.height = FrameLayout.LayoutParams.MATCH_PARENT

            val wrapper = FrameLayout(mContext)
            wrapper.addView(container, layoutParams)
            it.contentView = wrapper
        }

        window.setOnDismissListener {
            onDismissed()
        }
        try {
            if (viewAttachTo != null) {
                window.showAsDropDown(viewAttachTo)
            } else {
                // viewRoot is only the fallback: an Activity with a window and decor view always
                // overrides it, and it may still be null.
                var anchor = viewRoot
                (mContext as? Activity)?.let { c: Activity ->
                    c.window?.let { window ->
                        window.decorView?.let { dv ->
                            anchor = dv
                        }
                    }
                }
                window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0,0)
            }
        } catch (e: Exception) {
           // Any exception from showing reports failure and leaves mPopupWindow null.
           return false
        }
        mPopupWindow = window
        return true
    }

    override fun doDismiss() {
        val window = mPopupWindow
        if (window != null) {
            // A window that is not showing yet is dismissed on a later main-thread message, and
            // mPopupWindow is read again at that point.
            if (window.isShowing) {
                mPopupWindow?.dismiss()
            } else {
                android.os.Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        mPopupWindow?.dismiss()
                    }
                })
            }
        }
    }

}
