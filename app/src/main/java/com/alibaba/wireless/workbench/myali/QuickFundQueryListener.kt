/*
 * Sets up the quick-refund agreement row from the query sent in onCreate. A successful reply must
 * hold a fastRefundTrusteeAgreementDTO with agreementName, status and token keys. If any of the
 * three is empty, the row is hidden. Otherwise the row is shown and the token is stored for the
 * dialog and lift requests. A failed call, or a missing DTO or key, leaves the row as laid out.
 */
package com.alibaba.wireless.workbench.myali

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

/**
 * 快速退款协议查询
 */
class QuickFundQueryListener(private val activity: PaySettingActivity) : NetDataListener {
    override fun onDataArrive(result: NetResult) {
        if (result.isSuccess && result.isApiSuccess) {
            val data = (result.data as POJOResponse).data
            if (data != null && data.containsKey("fastRefundTrusteeAgreementDTO")) {
                val dto = data.getJSONObject("fastRefundTrusteeAgreementDTO")
                if (dto.containsKey("agreementName") && dto.containsKey("status")
                        && dto.containsKey("token")) {
                    val agreementName = dto.getString("agreementName")
                    val status = dto.getString("status")
                    val token = dto.getString("token")
                    // agreementName is only checked for emptiness and is not otherwise used.
                    if (TextUtils.isEmpty(agreementName) || TextUtils.isEmpty(status) || TextUtils.isEmpty(token)) {
                        Handler_.getMainHandler().post { hideQuickRefund(activity) }
                    } else {
                        Handler_.getMainHandler().post { updateQuickRefundStatus(activity, status, token) }
                    }
                }
            }
        }
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {

    }

    companion object {
        /**
         * Only SIGN_SUCCESS changes the description, to the signed label. Any other status keeps
         * whatever description the row already had. The token passed in was checked as non-empty
         * by onDataArrive.
         */
        fun updateQuickRefundStatus(activity: PaySettingActivity, status: String?, token: String) {
            activity.mQuickRefundAgreement.run {
                visibility = View.VISIBLE
                if ("SIGN_SUCCESS" == status) {
                    setDescription("已签约")
                    // An alpha of 0x66 out of 0xFF gives black at about 40% opacity.
                    setDescriptionColor(Color.parseColor("#66000000"))
                }
            }
            activity.quickFundToken = token
        }

        /**
         * Hiding the row leaves quickFundToken unchanged.
         */
        fun hideQuickRefund(activity: PaySettingActivity) {
            activity.mQuickRefundAgreement.run {
                visibility = View.GONE
            }
        }
    }
}
