/*
 * Fetches app info for a request over a routed channel or the default client, and always returns a
 * result labeled with a channel name unless there is no main app id. Routing runs only when the
 * gating checks pass; otherwise the default client is used. After a routed success, the main app's
 * error code is checked against the client's guard config, and one retry on the guard channel may
 * follow. After a routed failure, the default client is tried unless the downgrade switch is
 * closed. If everything fails, a single failed model is built for the main app.
 */
package com.alibaba.triver.center.channel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoClient;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class AppInfoRequestEngine implements AppInfoClient {

    private static final String TAG = "AppInfoCenter";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public AppInfoResult requestAppInfo(AppRequestParams params) {
        String startUrl = params.oriUrl;
        String appId = null;
        if (params.mainRequest != null) {
            appId = params.mainRequest.first;
        }

        RouterConfigModel.ChannelModel channelModel = null;
        // Routing needs all of these: a non-empty main app id, an online request, the router
        // switch open and the main process. If any one fails, channelModel stays null and the
        // default client handles the request.
        if (!TextUtils.isEmpty(appId) 
                && !params.notOnline 
                && !CommonUtils.closeAppInfoRouter() 
                && ProcessUtils.isMainProcess()) {
            channelModel = AppInfoChannelRouter.getInstance().getChannel(appId, startUrl);
        }
        String channelName = "default";
        CommonResponse<List<TriverAppModel>, JSONObject> response;
        //请求数据
        if (channelModel == null) {
            RVLogger.d(TAG, appId + " channel default start request.");
            response = new AppInfoDefaultRequestClient().requestAppInfo(params);
            if (response.success) {
                return new AppInfoResult("default", response.successData);
            }
        } else {
            IAppInfoRequestClient client = clientMaker(channelModel);
            channelName = channelModel.name;
            RVLogger.d(TAG, appId + " channel " + channelName + " start request.");
            response = client.requestAppInfo(params);
            if (response.success) {
                // A successful response can still hold a failed entry for the main app, and its
                // error code decides whether the guard channel is tried.
                String errorCode = findErrorCode(appId, response.successData);
                if (TextUtils.isEmpty(errorCode)) {
                    return new AppInfoResult(channelName, response.successData);
                }
                // With no guard config or no error-code list there is nowhere to fall back, so the
                // response is returned even with its failed entry.
                if (client.getGuardConfig() == null || client.getGuardConfig().errorCode == null) {
                    return new AppInfoResult(channelName, response.successData);
                }
                boolean match = false;
                // Example: guard codes [E1, E2] and a main-app error of E2 set match and lead to
                // the guard channel; an error of E3 returns the first response unchanged.
                for (String forceErrorCode : client.getGuardConfig().errorCode) {
                    if (TextUtils.equals(forceErrorCode, errorCode)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    return new AppInfoResult(channelName, response.successData);
                }
                // The guard channel is looked up by name through the router, and if it is not
                // found the first response stands.
                channelModel = AppInfoChannelRouter.getInstance().getChannel(client.getGuardConfig().channel);
                if (channelModel == null) {
                    return new AppInfoResult(channelName, response.successData);
                }
                //执行降级兜底
                client = clientMaker(channelModel);
                RVLogger.d(TAG, appId + " channel " + channelName + " request fail, guardChannel " + channelModel.name + " request start.");
                response = client.requestAppInfo(params);
                if (response.success) {
                    // The result carries the first channel's name, not the guard channel's.
                    return new AppInfoResult(channelName, response.successData);
                }
            } else if (!TROrangeController.closeCdnRequestDowngrade()) {
                channelName = "default";
                RVLogger.d(TAG, appId + " request downgrade to default, start request.");
                response = new AppInfoDefaultRequestClient().requestAppInfo(params);
                if (response.success) {
                    return new AppInfoResult("default", response.successData);
                }
            }
        }
        // Here response is the last failed one, from the default, guard or routed client; after a
        // failed guard retry channelName still names the first channel.
        RVLogger.d(TAG, appId + " channel " + channelName + " request fail.");
        if (params.mainRequest == null) {
            return null;
        }
        if (TextUtils.isEmpty(params.mainRequest.first)) {
            return null;
        } else {
            // With a main app id, the failure becomes a one-element list whose model is marked
            // failed and carries the response's error code, message and error data plus the main
            // app id.
            List<TriverAppModel> appModels = new ArrayList<>();
            TriverAppModel appModel = new TriverAppModel();
            appModel.success = false;
            appModel.errorCode = response.errorCode;
            appModel.errorMsg = response.errorMsg;
            appModel.extInfo = response.errorData;
            AppInfoModel model = new AppInfoModel();
            model.setAppId(params.mainRequest.first);
            appModel.setAppInfoModel(model);
            appModels.add(appModel);
            return new AppInfoResult(channelName, appModels);
        }
    }

    /**
     * Only mtop and http clients receive the channel settings; any other type yields a default
     * client that never gets setRequestInfo.
     */
    private IAppInfoRequestClient clientMaker(RouterConfigModel.ChannelModel channelModel) {
        IAppInfoRequestClient requestClient;
        if (TextUtils.equals("mtop", channelModel.type)) {
            requestClient = new AppInfoMtopRequestClient();
            requestClient.setRequestInfo(channelModel);
        } else if (TextUtils.equals("http", channelModel.type)) {
            requestClient = new AppInfoHttpRequestClient();
            requestClient.setRequestInfo(channelModel);
        } else {
            requestClient = new AppInfoDefaultRequestClient();
        }
        return requestClient;
    }

    /**
     * Returns the error code of the first failed model whose app id equals appId, or null when no
     * model both failed and matches.
     */
    private String findErrorCode(String appId, List<TriverAppModel> models) {
        for (TriverAppModel model : models) {
            if (!model.success && TextUtils.equals(model.getAppId(), appId)) {
                return model.errorCode;
            }
        }
        return null;
    }
}
