/*
 * Shows a pop as a full-size view placed straight into the host Activity, either replacing its
 * content or laid over it, and takes it out again on dismissal. doShow attaches the container and
 * hooks the activity window's key events so Back is swallowed and leads to dismiss; doDismiss
 * detaches the view, stops the hook, marks the presenter dismissed and then calls onDismissed.
 * Once dismissed, the same instance refuses to show or dismiss again.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.utils.KeyHooker

class AKPopViewPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> : AKBasePopPresenter<PARAMS, CONTEXT>() {

    var mContainerView: View? = null
    var mHooker: KeyHooker? = null

    /**
     * Set once in doDismiss and never reset, so it turns both doShow and doDismiss into no-ops for
     * this instance afterwards.
     */
    var mDismissed: Boolean = false


    override fun doShow(params: PARAMS, container: View, viewRoot: View?, viewAttachTo: View?, listener: IAKPopPresenter.IAkPopDismissListener): Boolean {
        if (mDismissed) { return false}

        // Only an Activity host can receive the view; any other context makes doShow return false
        // with nothing attached.
        val context = mContext as? Activity?
        if (context != null) {
            mContainerView = container
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Only the exact value "activity" replaces the activity's whole content; any other
            // mode, null included, lays the container over the existing content.
            if (params.popConfig.attachMode == "activity") {
                context.setContentView(container, layoutParams)
            } else {
                context.addContentView(container, layoutParams)
            }

            // Back key is consumed; the popup is dismissed on key up
            mHooker = KeyHooker(context.window, object : KeyHooker.IKeyListener {
                override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            dismiss(null, true)
                        }
                        // Both down and up of Back return true, so the activity never sees Back;
                        // only the up event dismisses, giving one dismiss per press.
                        return true
                    }
                    return false
                }
            })
            mHooker?.startListening()
            return true
        }
        return false
    }

    override fun doDismiss() {
        if (mDismissed) { return}

        mContainerView?.let {
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(it)
            }
        }

        mHooker?.stop()
        mDismissed = true
        onDismissed()
    }

}
