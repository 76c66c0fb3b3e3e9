/*
 * Reports a commission event for an offer without waiting for or reading any reply. values[0] is
 * the offer id and values[1] the busisrc source; if either is empty or null, nothing is sent.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.activity.bizservice.ICommissionService;
import com.alibaba.wireless.detail_dx.bizserviceimp.commission.CommissionRequest;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class CommissionServiceImp implements ICommissionService {

    @Override
    public void execute(Context context, String... values) {
        // Needs at least two values; fewer throws ArrayIndexOutOfBoundsException before any check
        // runs.
        String offerId = values[0];
        String busiSrc = values[1];
        if (TextUtils.isEmpty(busiSrc) || TextUtils.isEmpty(offerId)) {
            return;
        }
        CommissionRequest request = new CommissionRequest();
        request.offerId = offerId;
        JSONObject object = new JSONObject();
        // The source travels as a JSON string in urlParams, for example {"busisrc":"x"}.
        object.put("busisrc", busiSrc);
        request.urlParams = object.toJSONString();
        NetRequest netRequest = new NetRequest(request, Object.class);
        NetService netService = ServiceManager.get(NetService.class);
        // A null listener means the asynchronous reply is discarded.
        netService.asynConnect(netRequest, null);
    }
}
