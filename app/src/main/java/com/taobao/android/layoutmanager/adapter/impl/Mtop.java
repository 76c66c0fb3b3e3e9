/*
 * Sends engine network requests through the mtop RemoteBusiness client. sendRequest converts the
 * engine Request into an MtopRequest and registers a listener that turns every MtopResponse back
 * into an engine Response. It then sets transport options and starts the call. Success goes to
 * onSuccess, while system errors and business errors both go to onError, so they differ only by
 * the codes in the Response.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import com.taobao.tao.flexbox.layoutmanager.adapter.IRemoteListener;
import com.taobao.tao.flexbox.layoutmanager.adapter.Request;
import com.taobao.tao.flexbox.layoutmanager.adapter.Response;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.INetwork;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class Mtop implements INetwork {

    @Override
    public void sendRequest(Request mtopRequties, final IRemoteListener listener) {
        RemoteBusiness business = RemoteBusiness.build(convertMtopRequest(mtopRequties)).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                listener.onError(convertResponse(mtopResponse));
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                listener.onSuccess(convertResponse(mtopResponse));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                listener.onError(convertResponse(mtopResponse));
            }
        });
        // Every request uses the HTTPSECURE protocol.
        business.protocol(ProtocolEnum.HTTPSECURE);
        // A request type that is neither POST nor GET leaves the method unset, so the client's own
        // default applies.
        if (mtopRequties.getType() == Request.RequestType.POST) {
            business.reqMethod(MethodEnum.POST);
        } else if (mtopRequties.getType() == Request.RequestType.GET) {
            business.reqMethod(MethodEnum.GET);
        }
        // useWua is switched on only when the request asks for it.
        if (mtopRequties.isNeedWua()) {
            business.useWua();
        }
        // The same fixed business id is attached to every request.
        business.setBizId(82);
        business.startRequest();
    }

    private MtopRequest convertMtopRequest(Request request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedEcode(request.isNeedEcode());
        mtopRequest.setNeedSession(request.isNeedSession());
        Map<String, Serializable> extra = request.getParameters();
        // Parameters are merged as top-level keys into the JSON already held in the request data;
        // putOpt skips null keys or values. For example, data {} with parameters {id: 5} becomes
        // {"id":5}. On a JSONException the data is left as it was and the parameters are dropped.
        if (extra != null && !extra.isEmpty()) {
            try {
                JSONObject jo = new JSONObject(mtopRequest.getData());
                for (Map.Entry<String, Serializable> item : extra.entrySet()) {
                    jo.putOpt(item.getKey(), item.getValue());
                }
                mtopRequest.setData(jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mtopRequest;
    }

    private Response convertResponse(MtopResponse mtopResponse) {
        Response ret = new Response();
        // Status comes from the HTTP response code, and the error code and message from the ret
        // fields. Data is decoded as UTF-8 only when a body is present; otherwise it stays unset.
        ret.setStatusCode(mtopResponse.getResponseCode());
        ret.setErrorCode(mtopResponse.getRetCode());
        ret.setErrorMsg(mtopResponse.getRetMsg());
        if (mtopResponse.getBytedata() != null) {
            try {
                ret.setData(new String(mtopResponse.getBytedata(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
