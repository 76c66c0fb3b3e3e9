/*
 * Fetches NSR page data for a URL through a PhaPageConfigRequest, blocking the calling thread on
 * NetService.syncConnect, and passes the response JSON to the callback as a string.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.zenlarex.pha.req.PhaPageConfigRequest;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.nsr.INSRDataHandler;

public class DefaultNSRDataHandler implements INSRDataHandler {

    @Override
    public void getData(String url, IDataCallback<IDataHandler.Response> callback) {
        // An empty URL returns without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The request is made even when callback is null; the result is then discarded.
        NetResult result = syncRequest(url);
        IDataHandler.Response response = new IDataHandler.Response();

        if (callback != null) {
            // There are three outcomes: a null or failed result gives "net error", success with
            // null data gives "date empty", and otherwise jsonData holds the serialized object.
            if (result != null && result.isApiSuccess()) {
                JSONObject data = (JSONObject) result.data;
                if (data == null) {
                    callback.onFail("date empty");
                } else {
                    response.jsonData = data.toJSONString();
                    callback.onSuccess(response);
                }

            } else {
                callback.onFail("net error");
            }
        }
    }

    private NetResult syncRequest(String url) {
        PhaPageConfigRequest pageConfigRequest = new PhaPageConfigRequest();
        pageConfigRequest.url = url;
        pageConfigRequest.params = "{}";
        // The request's gray flag follows the debug setting AliSettings.TAO_SDK_DEBUG.
        pageConfigRequest.isGray = AliSettings.TAO_SDK_DEBUG;
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        com.alibaba.wireless.net.NetRequest netRequest = new com.alibaba.wireless.net.NetRequest(pageConfigRequest, JSONObject.class);
        netRequest.setUseCacheBeforeNetRequest(true);
        return netService.syncConnect(netRequest);
    }
}
