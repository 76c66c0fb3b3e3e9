/*
 * Contract for a channel request client: the engine calls setRequestInfo on mtop and http clients
 * before requestAppInfo, then reads getGuardConfig to pick a fallback channel.
 */
package com.alibaba.triver.center.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

public interface IAppInfoRequestClient {
    
    CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params);

    RouterConfigModel.GuardConfig getGuardConfig();

    void setRequestInfo(RouterConfigModel.ChannelModel channel);
}
