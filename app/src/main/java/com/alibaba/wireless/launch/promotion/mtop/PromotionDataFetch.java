/*
 * Sends an asynchronous POST to the widget service asking for the getPersonalRedPacket component,
 * and hands the result to the caller's listener as PromotionData. The request names the component
 * through cid and methodName, and passes the notification state in a params map. The response
 * class is PromotionDataResponse, whose getData yields the PromotionData.
 */
package com.alibaba.wireless.launch.promotion.mtop;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.HashMap;
import java.util.Map;

public class PromotionDataFetch {
    private final static String PROMOTION_URL = "mtop.taobao.widgetService.getJsonComponent";

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public static void getPromotionData(V5RequestListener2<PromotionData> listener){
        MtopApi request = MtopApiManager.instance().getMtopRequest(PROMOTION_URL);
        request.put("cid", "getPersonalRedPacket:getPersonalRedPacket");
        request.put("methodName", "execute");
        Map<String, Object> params = new HashMap<>();

        // isOpenPush is read from the system notification setting for the application at the
        // moment of the call, so every request reports the current state.
        params.put("isOpenPush", NotificationManagerCompat.from(AppUtil.getApplication()).areNotificationsEnabled());
        request.put("params", params);

        NetService netService = ServiceManager.get(NetService.class);
        // The listener is typed on PromotionData, while the body is mapped to
        // PromotionDataResponse, whose data field carries that object.
        NetRequest netRequest = new NetRequest(request, PromotionDataResponse.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, listener);
    }


}
