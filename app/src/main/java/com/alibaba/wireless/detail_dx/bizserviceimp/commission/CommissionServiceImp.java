/*
 * Sends a commission request for an offer. It reads the offer id and suid from the first two
 * varargs and drops the call if either is empty. It puts suid under "busisrc" in a JSON string of
 * url params, then sends the request asynchronously with Object as the reply type.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.commission;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.ICommissionService;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class CommissionServiceImp implements ICommissionService {
    @Override
    public void execute(Context context, String... params) {

        // 取出参数
        String offerId = params[0];
        // Callers must pass at least two params, because params[1] is read without a length check.
        String suid = params[1];

        // 检查参数
        if (TextUtils.isEmpty(suid) || TextUtils.isEmpty(offerId)) {
            return;
        }

        // 生成请求
        CommissionRequest plainRequest = new CommissionRequest();
        plainRequest.offerId = offerId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("busisrc", suid);
        plainRequest.urlParams = jsonObject.toJSONString();

        NetRequest netRequest = new NetRequest(plainRequest, Object.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        // No listener is passed, so nothing here reads the reply.
        service.asynConnect(netRequest, null);
    }
}
