/*
 * Takes the reply to the Alipay binding lookup and updates the pay settings screen on the main
 * thread. It marks that a lookup has returned, sets the bind row's text, and stores the bound
 * account on the activity; the account is empty when none is bound.
 */
package com.alibaba.wireless.workbench.myali

import com.alibaba.wireless.R
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse
import com.alibaba.wireless.util.Handler_

class CheckAlipayBindListener(val activity: PaySettingActivity) : NetDataListener {
    override fun onDataArrive(result: NetResult) {
        Handler_.getMainHandler().post { handleFindMemberResult(result, activity) }
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
    }

    companion object {
        fun handleFindMemberResult(result: NetResult, activity: PaySettingActivity) {
            var data = result.getData() as? FindMemberByUserIdResponse
            // This is set before the response is checked, so any reply counts as a finished
            // lookup, and checkBindAccountStatus then skips its retry dialog.
            activity.checkLAiPayAccountSuccess = true
            var hasBindAlipayAccount = false
            var alipayAccount = ""
            data?.getData()?.run {
                if (hasBindAlipayAccount()) {
                    hasBindAlipayAccount = true
                    activity.mBindPayAccount.setDescription("")
                    alipayAccount = getAlipayAccount()
                }
            }
            // A null response, missing data and an unbound account all end here, with the unbound
            // label in the highlight colour.
            if (!hasBindAlipayAccount) {
                activity.mBindPayAccount.setDescription("未绑定")
                activity.mBindPayAccount.setDescriptionColor(activity.mContext.resources.getColor(R.color.color_ff7161))
            }
            activity.bindAccount = alipayAccount
        }
    }
}
