/*
 * Reports the result of lifting the quick-refund agreement. If the call succeeds and succeeded is
 * true, a centred success toast shows the server tips or a default text, and the agreement row is
 * cleared and hidden. If succeeded is false, the tips or a default failure text appear as a toast.
 * A missing data object or a failed call shows the default failure text. Only the success path and
 * the failed-call path are posted to the main thread.
 */
package com.alibaba.wireless.workbench.myali

import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import app.util.core.CenterToast

class RequestLiftAgreeListener(private val activity: PaySettingActivity) : NetDataListener {
    override fun onDataArrive(result: NetResult) {
        if (result.isSuccess && result.isApiSuccess) {
            var data = (result.data as POJOResponse).data
            if (data != null) {
                // A missing succeeded value reads as false, which leads to the failure toast.
                val succeeded = data.getBooleanValue("succeeded")
                val tips = data.getString("tips")
                if (succeeded) {
                    Handler_.getMainHandler().post { showRefundSuccess(activity, tips) }
                } else {
                    // The server's tips take precedence over the default failure text.
                    ToastUtils.showToast(0, tips ?: "协议解除失败，请稍后再试", false)
                }
            } else {
                ToastUtils.showToast(0, "协议解除失败，请稍后再试", false)
            }
        } else {
            Handler_.getMainHandler().post { showRefundFailure(activity) }
        }
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {

    }

    companion object {
        /**
         * The description is cleared before the row is hidden.
         */
        fun showRefundSuccess(activity: PaySettingActivity, tips: String?) {
            CenterToast(activity, R.layout.toast_quick_refund_success, tips ?: "协议解除成功").show()
            activity.mQuickRefundAgreement.run {
                setDescription("")
                visibility = View.GONE
            }
        }

        fun showRefundFailure(activity: PaySettingActivity) {
            ToastUtils.showToast(0, "协议解除失败，请稍后再试", false)
        }
    }
}
