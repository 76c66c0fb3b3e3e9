/*
 * Builds one network request from an MtopApi description and a parameter map, sends it, and
 * reports each outcome to analytics before passing it to the caller's listener. A single shared
 * instance is created lazily under the class lock. The api supplies name, version, encoding and
 * session flags, login UI, request method, optional wua and the response class the library parses
 * into. The caller's map supplies the parameters for each call.
 */
package com.tmall.android.dai.internal.datachannel;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class DataSender {

    private static DataSender instance;

    private DataSender() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static DataSender getInstance() {
        if (null == instance) {
            instance = new DataSender();
        }
        return instance;
    }

    public void sendMtopData(MtopApi api, Map<String, String> data, final IRemoteBaseListener listener) {
        LogUtil.logD("DataSender", "startRequest " + api.getApiName());
        MtopRequest request = new MtopRequest();
        request.setApiName(api.getApiName());
        request.setVersion(api.getVersion());
        request.setNeedEcode(api.isNeedEcode());
        request.setNeedSession(api.isNeedSession());
        // The api's fixed params are added after the caller's data, so on a shared key the api
        // value wins. With null or empty data only the api params are sent.
        if (null != data && !data.isEmpty()) {
            HashMap<String, String> tempData = new HashMap<String, String>();
            tempData.putAll(data);
            if (null != api.getParams()) {
                tempData.putAll(api.getParams());
            }
            request.setData(ReflectUtil.convertMapToDataStr(tempData));
        } else {
            request.setData(ReflectUtil.convertMapToDataStr(api.getParams()));
        }
        RemoteBusiness mtopBusiness = RemoteBusiness.build(request);
        // The ttid is set only when the user adapter exists and returns a non-empty value. An
        // empty one is logged and reported, and the request goes out without it.
        DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
        if (userAdapter != null) {
            String ttid = userAdapter.getTtid();
            if (!TextUtils.isEmpty(ttid)) {
                mtopBusiness.ttid(ttid);
            } else {
                LogUtil.logWAndReport("DataSender", "TTID为空！");
            }
        }
        mtopBusiness.showLoginUI(api.isShowLoginUI());
        mtopBusiness.reqMethod(api.getMtopMethod());
        // The api object travels with the request as its context.
        mtopBusiness.requestContext = api;
        if (api.isUseWua()) {
            mtopBusiness.useWua();
        }
        // Both failure kinds are reported as failures with the server code, api:version and
        // message, and success is reported as a success. Each outcome then goes to listener when
        // one was passed.
        mtopBusiness.addListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse response, Object o) {
                LogUtil.logD("DataSender", "onSystemError ");

                Analytics.commitFail("DataChannel", "mtop", response.getRetCode(),
                        response.getApi() + ":" + response.getV() + "," + response.getRetMsg(), true);
                if (null != listener) {
                    listener.onSystemError(requestType, response, o);
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object o) {
                LogUtil.logD("DataSender", "onSuccess " + pojo);

                Analytics.commitSuccess("DataChannel", "mtop");
                if (null != listener) {
                    listener.onSuccess(requestType, response, pojo, o);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object o) {
                LogUtil.logD("DataSender", "onError ");

                Analytics.commitFail("DataChannel", "mtop", response.getRetCode(),
                        response.getApi() + ":" + response.getV() + "," + response.getRetMsg(), true);
                if (null != listener) {
                    listener.onError(requestType, response, o);
                }
            }
        });
        // Responses are parsed into the api's response class; DataChannelService casts the success
        // object to ReadDataResponse.
        mtopBusiness.startRequest(api.getResponseClass());
        LogUtil.logD("DataSender", "startRequest ");
    }
}
