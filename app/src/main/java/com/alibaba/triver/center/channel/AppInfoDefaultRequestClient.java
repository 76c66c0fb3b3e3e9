package com.alibaba.triver.center.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

/**
 * The default app-info channel. No request leaves the device in this build, so every request is
 * answered as a failure without data.
 */
public class AppInfoDefaultRequestClient implements IAppInfoRequestClient {

    private RouterConfigModel.ChannelModel channel;

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params) {
        CommonResponse<List<TriverAppModel>, JSONObject> response = new CommonResponse<>();
        response.success = false;
        response.errorMsg = "app info request not sent: no network";
        return response;
    }

    /** The guard of the channel set through setRequestInfo; null for the default channel. */
    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return channel != null ? channel.guardConfig : null;
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channel) {
        this.channel = channel;
    }
}
