/*
 * Builds and shows the quick-refund agreement dialog after its row is tapped. The reply must
 * succeed and carry noticeText, admit and actionMap. With a non-empty notice and a non-null
 * actionMap, the dialog is built on the main thread; it gets the notice text, plus the actions
 * together with the admit flag. Confirming in the dialog calls back into the activity's
 * requestLiftAgree. Any other reply is ignored without feedback.
 */
package com.alibaba.wireless.workbench.myali

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.workbench.myali.quickrefund.QuickRefundDialog

class QuickFundDialogListener(private val activity: PaySettingActivity) : NetDataListener {
    override fun onDataArrive(result: NetResult) {
        if (result.isSuccess && result.isApiSuccess) {
            val data = (result.data as POJOResponse).data
            // All three keys must be present; a missing key skips the dialog entirely.
            if (data != null && data.containsKey("noticeText") && data.containsKey("admit")
                    && data.containsKey("actionMap")) {
                val noticeText = data.getString("noticeText")
                // In fastjson, getBooleanValue turns a null value into false.
                val admit = data.getBooleanValue("admit")
                val actionMap = data.getJSONObject("actionMap")
                if (!TextUtils.isEmpty(noticeText) && actionMap != null) {
                    Handler_.getMainHandler().post {
                        showQuickRefundDialog(activity, noticeText, actionMap, admit)
                    }
                }
            }
        }
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {

    }

    companion object {
        fun showQuickRefundDialog(activity: PaySettingActivity, noticeText: String?, actionMap: JSONObject?, isAdmit: Boolean) {
            val dialog = QuickRefundDialog(activity)
            dialog.setContentTv(noticeText)
            dialog.setActionList(actionMap, isAdmit)
            // Whatever the dialog reports through this listener triggers the lift request.
            dialog.setListener { onLiftAgreeConfirmed(activity) }
            dialog.show()
        }

        internal fun onLiftAgreeConfirmed(activity: PaySettingActivity) {
            activity.requestLiftAgree()
        }
    }
}
