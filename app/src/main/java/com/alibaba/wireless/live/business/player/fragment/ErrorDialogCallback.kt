/*
 * Finishes the given activity when the dialog's positive button fires its callback.
 */
package com.alibaba.wireless.live.business.player.fragment

import android.app.Activity

import com.alibaba.wireless.widget.dialog.CustomDialog

class ErrorDialogCallback(private val activity: Activity) : CustomDialog.DialogCallback() {
    override fun onPositive() {
        activity.finish()
    }
}
