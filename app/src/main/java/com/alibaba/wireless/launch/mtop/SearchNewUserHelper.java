/*
 * Asks the server once, asynchronously, whether this device belongs to a new search user, and if
 * so sends the app to a landing page. searchNewUserLanding builds an MtopApi carrying the device
 * IMEI and channel code, then sends it through the NetService. The callback posts a GoHomeEvent
 * with the landing URL on the default EventBus. Nothing is returned to the caller.
 */
package com.alibaba.wireless.launch.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.launch.event.GoHomeEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;

import de.greenrobot.event.EventBus;

public class SearchNewUserHelper {
    public static final String KEY_HAS_COME = "hasCome";

    public static void searchNewUserLanding(Context context) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.wxb.lp.searchNewUserFirstScreen";
        mtopApi.put("d11", PhoneInfo.getImei(context));
        mtopApi.put("appChannel", AppUtils.getChannelCode(AppUtil.getApplication()));
        NetService netService = ServiceManager.get(NetService.class);
        // The reply body is parsed into SearchNewUserResponse, which is why onDataArrive can cast
        // getData() to that type.
        NetRequest netRequest = new NetRequest(mtopApi, SearchNewUserResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String taskId, int progress, int size) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                // Each level is checked before the next is read, so a failed, empty or module-less
                // reply ends without posting anything.
                if (data != null && data.getData() != null && data.isSuccess()) {
                    SearchNewUserResponse response = (SearchNewUserResponse)data.getData();
                    if (response.getData() != null && response.getData().module != null) {
                        SearchNewUserResponseModule module = response.getData().module;
                        // Both conditions must hold: a new user with an empty or null landing URL
                        // gets no event.
                        if (module.isNewUser() && !TextUtils.isEmpty(module.getLandingUrl())) {
                            GoHomeEvent goHomeEvent = new GoHomeEvent(true);
                            goHomeEvent.setJumpUrl(module.getLandingUrl());
                            EventBus.getDefault().post(goHomeEvent);
                        }
                    }
                }
            }
        });
    }
}
