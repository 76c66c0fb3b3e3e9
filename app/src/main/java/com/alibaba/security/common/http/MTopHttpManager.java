/*
 * Sends POST requests through the MTOP gateway and maps MtopResponse results onto OnHttpCallBack.
 * doPostRequest chooses an async or a sync call from the request; each call builds an MtopRequest
 * with the API name, version 1.0 and data, builds it on the shared Mtop instance with the fixed
 * ttid, enables WUA and sets POST. Both paths end in callback, which checks the response, unwraps
 * its data field with parseResponse and converts it into the request's class type.
 */
package com.alibaba.security.common.http;

import android.content.Context;

import com.alibaba.security.common.http.constans.HttpErrorCode;
import com.alibaba.security.common.http.interfaces.OnDownloadCallBack;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.http.model.MtopParseResponse;
import com.alibaba.security.common.util.JsonUtils;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class MTopHttpManager extends BaseHttpManager {
    public static final String TAG = "MTopHttpManager";
    public static final String VERSION = "1.0";
    /**
     * A constant true, so every builder in this class calls useWua.
     */
    public static final boolean IS_NEED_WUA = true;
    /**
     * Shared Mtop instance taken once in the constructor from the application context; every
     * request here is built on it.
     */
    public Mtop mMtopInstant;

    /**
     * Passed as the ttid to each mMtopInstant.build call.
     */
    public final String ttid = "lrcsdk_android";

    public MTopHttpManager(Context context) {
        super(context);
        mMtopInstant = Mtop.instance(mContext.getApplicationContext());
    }

    @Override
    public void doPostRequest(final BaseHttpRequest request, final OnHttpCallBack httpCallBack) {
        // Async requests return at once and the callback runs later from the MTOP finish listener;
        // sync requests block this thread until the response arrives and then call back on it.
        if (request.isAsync()) {
            callMtopPostASync(request, httpCallBack);
        } else {
            MtopResponse mtopResponse = callMtopPostSync(request.apiName(), request.body());
            callback(request, mtopResponse, httpCallBack);
        }
    }

    @Override
    public void doGetRequest(BaseHttpRequest httpRequest, OnHttpCallBack httpCallBack) {

    }

    @Override
    public void doDownload(String fileUrl, String targetDiskName, OnDownloadCallBack downloadCallBack) {

    }

    /**
     * 通过MTop异步请求
     */
    private void callMtopPostASync(final BaseHttpRequest request, final OnHttpCallBack httpCallBack) {
        callMtopPostASync(
                request.apiName(),
                request.body(),
                new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse mtopResponse = mtopFinishEvent.mtopResponse;
                        // The finish event's response may be null; callback reports that case as
                        // DATA_ERROR.
                        callback(request, mtopResponse, httpCallBack);
                    }
                });
    }
    /**
     * MTop异步请求
     *
     * @param apiName    API名称
     * @param data       请求参数
     * @param listener   网络回调对象
     */
    private void callMtopPostASync(String apiName, String data, MtopCallback.MtopFinishListener listener) {
        MtopRequest mtopRequest = new MtopRequest();
        // 设置API名称
        mtopRequest.setApiName(apiName);

        // 设置API版本
        mtopRequest.setVersion(VERSION);

        mtopRequest.setData(data);

        // The builder is configured step by step and nothing is sent until asyncRequest at the
        // end, so every option must be set before that call.
        MtopBuilder loginBuilder = mMtopInstant.build(mtopRequest, ttid);

        // 增加wua参数
        if (IS_NEED_WUA) {
            loginBuilder.useWua();
        }
        // 设置请求监听器
        loginBuilder.addListener(listener);

        // 设置请求方法
        loginBuilder.reqMethod(MethodEnum.POST);

        // 发起异步请求
        loginBuilder.asyncRequest();
    }
    /**
     * MTop异步请求
     *
     * @param apiName    API名称
     * @param requestMap 请求参数
     * @param listener   网络回调对象
     */
    private void callMtopPostASync(String apiName, Map<String, String> requestMap,
                                   MtopListener listener) {
        MtopRequest mtopRequest = new MtopRequest();
        // 设置API名称
        mtopRequest.setApiName(apiName);

        // 设置API版本
        mtopRequest.setVersion(VERSION);

        // The map is turned into the data string by ReflectUtil before it is set, whereas the
        // String overloads pass the data through as given.
        mtopRequest.setData(ReflectUtil.converMapToDataStr(requestMap));

        MtopBuilder loginBuilder = mMtopInstant.build(mtopRequest, ttid);

        // 设置请求监听器
        loginBuilder.addListener(listener);

        // 增加wua参数
        if (IS_NEED_WUA) {
            loginBuilder.useWua();
        }

        // 设置请求方法
        loginBuilder.reqMethod(MethodEnum.POST);

        // 发起异步请求
        loginBuilder.asyncRequest();
    }
    /**
     * MTop同步请求
     *
     * @param apiName    API名称
     * @param requestMap 请求参数
     * @return MTopResponse
     */
    private MtopResponse callMtopPostSync(String apiName, Map<String, String> requestMap) {
        MtopRequest mtopRequest = new MtopRequest();
        // 设置API名称
        mtopRequest.setApiName(apiName);

        // 设置API版本
        mtopRequest.setVersion(VERSION);
        mtopRequest.setData(ReflectUtil.converMapToDataStr(requestMap));

        // Same setup as the async path but sent with syncRequest, whose MtopResponse goes back to
        // the caller instead of to a listener.
        MtopBuilder loginBuilder = mMtopInstant.build(mtopRequest, ttid);

        // 增加wua参数
        if (IS_NEED_WUA) {
            loginBuilder.useWua();
        }

        // 设置请求方法
        loginBuilder.reqMethod(MethodEnum.POST);

        // 发起同步请求
        return loginBuilder.syncRequest();
    }
    /**
     * MTop同步请求
     *
     * @param apiName    API名称
     * @param data 请求参数
     * @return MTopResponse
     */
    private MtopResponse callMtopPostSync(String apiName, String data) {
        MtopRequest mtopRequest = new MtopRequest();
        // 设置API名称
        mtopRequest.setApiName(apiName);

        // 设置API版本
        mtopRequest.setVersion(VERSION);
        mtopRequest.setData(data);

        MtopBuilder loginBuilder = mMtopInstant.build(mtopRequest, ttid);

        // 增加wua参数
        if (IS_NEED_WUA) {
            loginBuilder.useWua();
        }

        // 设置请求方法
        loginBuilder.reqMethod(MethodEnum.POST);

        // 发起同步请求
        return loginBuilder.syncRequest();
    }

    private Object parseResponse(String dataStr, final Class classType) throws Exception {
        // The body is read as an envelope first; only its data field is written back to JSON and
        // parsed again into classType, so {"data":{"a":1}} yields an object built from {"a":1}.
        MtopParseResponse mtopParseResponse = JsonUtils.parseObject(dataStr, MtopParseResponse.class);
        if (mtopParseResponse != null) {
            String bizDataStr = JsonUtils.toJSONString(mtopParseResponse.data);
            return JsonUtils.parseObject(bizDataStr, classType);
        }
        // Reached when the envelope parse yields null; callback turns this into a DATA_ERROR parse
        // failure.
        throw new Exception("数据为空");
    }
    /**
     * 接口调用回调
     */
    final void callback(BaseHttpRequest pointClassType, MtopResponse mtopResponse, OnHttpCallBack httpCallBack) {
        // Checks run in order and the first failing one decides the error: missing response,
        // missing data JSON, no network, API failure; only after all pass is the payload parsed.
        if (mtopResponse == null) {
            httpCallBack.onFail(HttpErrorCode.DATA_ERROR, "MtopResponse对象返回为空");
            return;
        }
        if (mtopResponse.getDataJsonObject() == null) {
            httpCallBack.onFail(HttpErrorCode.DATA_ERROR, "MtopResponse返回为空: " + mtopResponse.toString());
            return;
        }
        // Gives NET_ERROR, the only outcome in this method that is not DATA_ERROR.
        if (mtopResponse.isNoNetwork()) {
            httpCallBack.onFail(HttpErrorCode.NET_ERROR, "MtopResponse无网络: " + mtopResponse.toString());
            return;
        }
        if (!mtopResponse.isApiSuccess()) {
            httpCallBack.onFail(HttpErrorCode.DATA_ERROR, "MtopResponse错误码： " + mtopResponse.toString());
            return;
        }
        // Any exception from parsing, including the empty-envelope case, is reported through
        // onFail with its message instead of being thrown; an exception thrown inside onSuccess is
        // also caught here and turned into onFail.
        try {
            String data = mtopResponse.getDataJsonObject().toString();
            Object object = parseResponse(data, pointClassType.classType());
            httpCallBack.onSuccess(object);
        } catch (Exception e) {
            httpCallBack.onFail(HttpErrorCode.DATA_ERROR, "MtopResponse数据解析错误：" + e.getMessage());
        }
    }
}
