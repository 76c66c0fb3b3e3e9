/*
 * Sends a Request over Mtop and turns the reply into a HaloNetworkResponse. sendRequest appends
 * the extra parameters to the request and writes its params as the JSON data body. It adds an
 * OS-version header and starts a POST call. The listener converts each reply with responseConvert.
 * On success it also parses the body and stores its "data" object as the Ultron data, while
 * business and system errors both reach callback.onError. The original MtopResponse is kept inside
 * the result so the reverse responseConvert can get it back.
 */
package com.alibaba.android.halo.base.plugin.remote;

import android.content.Context;

import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopRequester extends BaseRequester {

    public MtopRequester(Context context, Request request) {
        super(context, request);
    }

    public Context getContext(){
        return context;
    }
    @Override
    public void sendRequest(HashMap<String, String> addParams, final RequestCallback callback) {
        // When either the request or the extra parameters are null, nothing is sent and the
        // callback is never called.
        if(request != null && addParams != null){
            // 设置参数
            request.appendParams(addParams);
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.getApiName());
            mtopRequest.setVersion(request.getApiVersion());

            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.putAll(request.getParams());

            mtopRequest.setData(dataJsonObject.toJSONString());

            MtopBusiness mtopBusiness = getMtopBusinessBuilder(mtopRequest);
            // 系统版本头，请求自带的头可覆盖
            HashMap<String, String> headers = new HashMap<>();
            headers.put("x-osVersion", Build.VERSION.getRELEASE());
            headers.putAll(request.getHeaders());
            mtopBusiness.headers(headers);
            if(request.isUseWua()) mtopBusiness.useWua(1);
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // Only the success path fills the Ultron data; error responses are passed
                        // on without parsing the body.
                        callback.onSuccess(addUltronData(MtopRequester.responseConvert(mtopResponse)));
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(MtopRequester.responseConvert(mtopResponse));
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    callback.onError(MtopRequester.responseConvert(mtopResponse));
                }
            }).startRequest();
        }
    }




    /**
     * Every request uses the "INNER" Mtop instance for this context and the POST method; because
     * the method is public, a subclass can change how the call is built.
     */
    public MtopBusiness getMtopBusinessBuilder(MtopRequest mtopRequest) {
        return MtopBusiness.build(Mtop.instance("INNER", context), mtopRequest).reqMethod(MethodEnum.POST);
    }


    /**
     * The body bytes are decoded with the platform default charset and parsed as JSON, and the
     * top-level "data" object is stored; if the body has no "data" key, the Ultron data is set to
     * null.
     */
    public HaloNetworkResponse addUltronData(HaloNetworkResponse networkResponse) {
        String jsonRet = new String(networkResponse.getBytedata());
        JSONObject ret = JSON.parseObject(jsonRet);
        JSONObject data = ret.getJSONObject("data");
        networkResponse.setUltronData(data);
        return networkResponse;
    }

    public static HaloNetworkResponse responseConvert(MtopResponse mtopResponse){
        HaloNetworkResponse haloNetworkResponse = new HaloNetworkResponse();
        haloNetworkResponse.setOrigin(mtopResponse);
        haloNetworkResponse.setApi(mtopResponse.getApi());
        haloNetworkResponse.setBytedata(mtopResponse.getBytedata());
        haloNetworkResponse.setRetCode(mtopResponse.getRetCode());
        haloNetworkResponse.setRetMsg(mtopResponse.getRetMsg());
        haloNetworkResponse.setV(mtopResponse.getV());
        haloNetworkResponse.setData(mtopResponse.getData());
        // The trace id is the first value of the "eagleeye-traceid" header; if the header is
        // missing or has no value, the exception is swallowed and the trace id stays unset instead
        // of failing the conversion.
        try{
            haloNetworkResponse.setTraceId((String) ((List) mtopResponse.getHeaderFields().get("eagleeye-traceid")).get(0));
        }catch (Exception e){

        }
        haloNetworkResponse.setHeaderFields(mtopResponse.getHeaderFields());
        return  haloNetworkResponse;
    }

    /**
     * This reverses the conversion above by returning the stored origin, which must be an
     * MtopResponse for the cast to succeed.
     */
    public static MtopResponse responseConvert(HaloNetworkResponse networkResponse){
        return (MtopResponse)networkResponse.getOrigin();
    }
}
