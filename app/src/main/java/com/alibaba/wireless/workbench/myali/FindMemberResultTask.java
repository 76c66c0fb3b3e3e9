/*
 * Applies the bind-status query to the activity on the main thread by setting bindAccount and
 * repainting the matching view state; a null response leaves the screen as it was.
 */
package com.alibaba.wireless.workbench.myali;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;

public final class FindMemberResultTask implements Runnable {

    public final FindMemberDataListener dataListener;
    public final NetResult result;

    public FindMemberResultTask(FindMemberDataListener dataListener, NetResult result) {
        this.dataListener = dataListener;
        this.result = result;
    }

    @Override
    public void run() {
        FindMemberByUserIdResponse response = (FindMemberByUserIdResponse) result.getData();
        if (response == null) {
            return;
        }

        FindMemberByUserIdResponseData data = response.getData();
        // Missing data is treated the same as no bound account, so the screen falls back to the
        // unbound state.
        if (data != null && data.hasBindAlipayAccount()) {// 已经绑定支付宝了
            dataListener.activity.bindAccount = data.getAlipayAccount();
            dataListener.activity.invalidateBindStatus();
        } else {// 尚未绑定支付宝
            dataListener.activity.bindAccount = "";
            dataListener.activity.invalidateUnbindStatus();
        }
    }
}
