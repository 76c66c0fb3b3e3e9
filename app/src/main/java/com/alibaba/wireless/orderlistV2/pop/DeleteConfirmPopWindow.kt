/*
 * A dialog shows the delete-confirm layout and passes taps on its confirm and cancel rows to a
 * PopWindowCallback given through setCallBack.
 */
package com.alibaba.wireless.orderlistV2.pop

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.orderlistV2.callback.PopWindowCallback

class DeleteConfirmPopWindow(var mContext: Context) : Dialog(mContext) {
    private var mCallback: PopWindowCallback? = null

    fun setCallBack(callback: PopWindowCallback) {
        mCallback = callback
    }

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_confirm, null)
        val confirmBtn = view.findViewById<View>(R.id.llt_confirm) as LinearLayout
        val cacelBTn = view.findViewById<View>(R.id.llt_cancel) as LinearLayout
        // Both listeners read mCallback when tapped, so setCallBack may come after construction;
        // with no callback set, taps do nothing, and neither listener dismisses the dialog.
        confirmBtn.setOnClickListener {
            mCallback?.onConfirm()
        }
        cacelBTn.setOnClickListener { mCallback?.onCancel() }
        setContentView(view)
    }
}
