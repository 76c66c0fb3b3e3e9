/*
 * Fetches the recently used mini apps: requestRecentlyApp builds an inline parameter object, sends
 * it asynchronously through the network proxy, and the listener maps the outcome onto
 * TRVLinkCallBack as a parsed TRVRecentlyModel or an error code with a message.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小程序最近使用列表
 */
public class AliFootprintListClient {

    /**
     * Parsed from the data object by field name, so the JSON must hold a model array whose entries
     * use these field names.
     */
    public static class TRVRecentlyModel implements Serializable {

        public List<RecentlyItem> model;

        public static class RecentlyItem implements Serializable {
            //小程序名称
            public String miniappName;
            //小程序Id
            public String miniappId;
            //小程序图标
            public String miniappIcon;
            //小程序打开url
            public String miniappUrl;
        }
    }

    /**
     * 最近使用小程序列表
     */
    public static void requestRecentlyApp(final TRVLinkCallBack<TRVRecentlyModel> callBack) {
        // The anonymous parameter object always asks for the first page of up to 30 entries, with
        // offset sent as a number and pageSize as a string.
        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("offset", 0);
                mParams.put("pageSize", "30");
                return mParams;
            }
        };
        requestParams.api = "mtop.alibaba.wireless.miniapp.listfootprint";
        requestParams.version = "1.0";   //版本号
        requestParams.needEncode = true; //是否MTOP网关加密
        requestParams.needLogin = true; //是否登陆后访问
        // The proxy is looked up on each call, the request fires at once, and results arrive only
        // through the listener below.
        INetworkProxy mINetworkProxy = RVProxy.get(INetworkProxy.class);
        mINetworkProxy.executeAsync(requestParams, new INetworkProxy.RequestListener() {

            @Override
            public void onSuccess(ResponseDO response) {
                try {
                    // Three cases report WML_RESPONSE_DATA_NULL: no body bytes, a body that
                    // decodes to an empty string, and a body whose data object is missing or
                    // empty.
                    if (response.data != null && response.data.length > 0) {
                        String result = new String(response.data, "utf-8");
                        if (TextUtils.isEmpty(result)) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                        } else {
                            JSONObject dataJson = JSON.parseObject(result).getJSONObject("data");
                            if (dataJson == null || dataJson.isEmpty()) {
                                callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            } else {
                                // data is re-serialized and parsed into the model class, so a body
                                // like {"data":{"model":[...]}} becomes a TRVRecentlyModel holding
                                // that list.
                                TRVRecentlyModel trvRecentlyModel = JSON.parseObject(dataJson.toJSONString(), TRVRecentlyModel.class);
                                callBack.onSuccess(trvRecentlyModel);
                            }
                        }
                    } else {
                        callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                    }
                } catch (Exception e) {
                    // Decoding and parsing failures, as well as any exception thrown by the
                    // callback's onSuccess, end up here as WML_RESPONSE_JSON_PARSE_ERROR with the
                    // exception message.
                    callBack.onError("WML_RESPONSE_JSON_PARSE_ERROR", e.getMessage());
                    Log.e("TRVLink", "requestRecentlyApp onSuccess parseObject error", e);
                }
            }

            @Override
            public void onFailure(ResponseDO response) {
                // A failure that has a response forwards its own code and message, while a null
                // response gets the generic WML_RESPONSE_ERROR code.
                if (response != null) {
                    callBack.onError(response.errorCode, response.errorMsg);
                    Log.e("TRVLink", "requestRecentlyApp onSystemError. errorCode:" + response.errorCode
                            + ",errorMsg:" + response.errorMsg);
                } else {
                    callBack.onError("WML_RESPONSE_ERROR", "WML_RESPONSE_ERROR");
                    Log.e("TRVLink", "requestRecentlyApp onSystemError mtopResponse is null");
                }
            }
        });
    }


    public interface TRVLinkCallBack<T> {
        void onSuccess(T model);

        void onError(String errorCode, String errorMsg);
    }
}
